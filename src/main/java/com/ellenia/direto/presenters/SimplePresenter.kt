package com.ellenia.direto.presenters

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleRegistry
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.presenters.BasePresenter

/**
 * Presenter of one BasePresenterFragment (F). Its lifecycle follows the fragment's, so live data
 * observed with the presenter as owner stops with the fragment.
 */
abstract class SimplePresenter<F : BasePresenterFragment> : BasePresenter {

    /**
     * The registry moves only by the fragment's events, which attach relays to it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * The fragment this presenter drives; null once the fragment is destroyed.
     */
    var view: F? = null
        private set

    /**
     * Whether the fragment's view was destroyed (its tab let go, as the guest's tabs after a
     * login): it is gone for good, and a later view is set up anew.
     */
    private var viewGone = false

    val app: DeliveryApplication
        get() = DeliveryApplication.getInstance()

    val context: Context
        get() = app

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    @Suppress("UNCHECKED_CAST")
    fun attach(fragment: BasePresenterFragment) {
        // The cast is unchecked: a fragment of another type fails only where it is used as F.
        view = fragment as F
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            lifecycleRegistry.handleLifecycleEvent(event)
        })
        // True while the fragment has no view (null owner), false again once a new view is
        // created.
        fragment.viewLifecycleOwnerLiveData.observeForever { viewGone = it == null }
    }

    /**
     * Runs the action on the fragment once its view exists: at once when it does, otherwise when
     * it is first created. Nothing runs once the view is gone for good or the fragment destroyed.
     */
    fun withView(action: F.(F) -> Unit) {
        val fragment = view ?: return
        if (viewGone) return
        fragment.runWhenViewCreated {
            // The view is checked again: the fragment may be destroyed between queuing the action
            // and running it.
            if (view != null) {
                action(fragment, fragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
    }

    /**
     * Receives the fragment's arguments before onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
    }

    open fun unsubscribeAll() {
    }

    override fun onDestroy() {
        unsubscribeAll()
        // Cleared after unsubscribeAll, so an override can still reach the fragment.
        view = null
    }
}

/**
 * withView for actions written as functions of the fragment.
 */
fun <F : BasePresenterFragment> SimplePresenter<F>.withView(action: (F) -> Unit) {
    // Members win over extensions, so this calls the member withView and not itself.
    withView { fragment: F -> action(fragment) }
}
