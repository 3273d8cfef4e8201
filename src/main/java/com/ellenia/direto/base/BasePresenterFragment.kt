package com.ellenia.direto.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.SimplePresenter
import com.google.android.material.snackbar.Snackbar

/**
 * A screen driven by a presenter. The presenter is created with the fragment, reads the fragment's
 * arguments and follows its lifecycle; it talks back through the hooks below.
 */
abstract class BasePresenterFragment : DeliveryFragment() {

    lateinit var basePresenter: BasePresenter
        private set

    /**
     * Subclasses may override this to expose their own presenter type; by default it is
     * basePresenter.
     */
    open val presenter: BasePresenter
        get() = basePresenter

    abstract fun createPresenter(): BasePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the presenter is created, attached and handed the fragment's arguments
        // before its onCreate, so onCreate already sees the arguments.
        basePresenter = createPresenter()
        (basePresenter as? SimplePresenter<*>)?.attach(this)
        // A fragment without arguments passes null here.
        basePresenter.onRestoreInstanceState(arguments)
        basePresenter.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        basePresenter.onViewCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        basePresenter.onResume()
        // Runs after the presenter's own onResume, on the first resume as well as later ones.
        refreshPresenter()
    }

    override fun onDestroy() {
        // The presenter is destroyed before the fragment's own onDestroy runs.
        basePresenter.onDestroy()
        super.onDestroy()
    }

    /**
     * The view snackbars are shown on; the fragment's root view unless a subclass names another.
     */
    open fun getCoordinatorLayout(): View? {
        return view
    }

    /**
     * Has the presenter load its data again; called each time the screen is resumed.
     */
    open fun refreshPresenter() {
    }

    open fun showLoading() {
        onLoadingStarted()
    }

    open fun hideLoading() {
        onLoadingFinished()
    }

    /**
     * A load started (showLoading) or finished (hideLoading).
     */
    open fun onLoadingStarted() {
    }

    open fun onLoadingFinished() {
    }

    open fun showMessage(message: String?) {
        // Without a view (not yet created or already destroyed) the message is dropped.
        val anchor = getCoordinatorLayout() ?: return
        // A null message shows as an empty snackbar.
        Snackbar.make(anchor, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    open fun showError(error: String?) {
        // Errors look the same as any other message.
        showMessage(error)
    }

    open fun showSnackbar(message: String?) {
        showMessage(message)
    }

    open fun showToast(message: String?) {
        // A fragment not attached to a context drops the toast.
        val context = context ?: return
        Toast.makeText(context, message ?: "", Toast.LENGTH_LONG).show()
    }
}
