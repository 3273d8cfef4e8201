package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.marieMarieBakery.R
import com.google.android.material.snackbar.Snackbar

/**
 * Wires the view model's navigation events to the fragment and runs work queued until the view
 * exists. T is the view model type and U the binding type.
 */
abstract class BaseFragment<T : BaseViewModel, U : ViewDataBinding> : Fragment() {

    lateinit var binding: U
    private var snackbar: Snackbar? = null
    /**
     * Every intent started through startIntentFrom uses request code 0.
     */
    private val requestCodeLazy = lazy { 0 }
    /**
     * The view model is scoped to this fragment and created on first access.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(viewModelClass) }
    private var viewCreated = false
    private val pendingViewCreatedTasks = mutableListOf<()->Unit>()

    fun getAppCompatActivity(): AppCompatActivity {
        return activity as AppCompatActivity
    }

    abstract val viewModelClass: Class<T>

    abstract fun getLayoutId(): Int

    abstract fun setupObservers()

    /**
     * Reports the view model's handleBackPress result; subclasses may override it.
     */
    open fun isLoading(): Boolean {
        return this.getViewModel().handleBackPress()
    }

    protected open fun startActivityWithCode(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<U>(inflater, getLayoutId(), container, false)
        // Assigned before the observers and setupObservers run, so code in them can use binding.
        this.binding = binding

        // Observers use viewLifecycleOwner so they stop when the view is destroyed, which avoids
        // duplicates when the view is recreated.
        getViewModel().navigationEvent.observe(viewLifecycleOwner, Observer {
            it?.let { intent -> startActivity(intent) }
        })
        getViewModel().animatedIntentEvent.observe(viewLifecycleOwner, Observer {
            it?.let { (intent, animRes) ->
                this.startIntentFrom(intent)
                activity?.overridePendingTransition(animRes, R.anim.hold)
            }
        })
        getViewModel().intentEvent.observe(viewLifecycleOwner, Observer {
            it?.let { intent -> startActivity(intent) }
        })
        getViewModel().intentForResultEvent.observe(viewLifecycleOwner, Observer {
            it?.let { intent -> this.startIntentFrom(intent) }
        })
        setupObservers()
        // onCreate runs after all observers are attached, so events it emits are delivered.
        getViewModel().onCreate(activity, activity?.intent?.extras)

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getViewModel().onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Queued tasks are run once and the list is never cleared, so a new view later on does not
        // run them again; tasks added after this point run at once.
        viewCreated = true
        pendingViewCreatedTasks.forEach {
            it.invoke()
        }
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    fun showSnackbar(messageRes: Int, buttonActionClickListener: View.OnClickListener?) {
        // A snackbar with an action stays until it is dismissed; one without an action closes by
        // itself.
        val duration = if (buttonActionClickListener != null) {
            Snackbar.LENGTH_INDEFINITE
        } else {
            Snackbar.LENGTH_LONG
        }

        val snackbar = Snackbar.make(binding.root, messageRes, duration)
        // Keeps the latest snackbar so dismissSnackbar can close it; an earlier snackbar is no
        // longer tracked.
        this.snackbar = snackbar

        buttonActionClickListener?.let {
            snackbar.setAction(R.string.retry, it)
            snackbar.setActionTextColor(AppSettings.instance.color)
        }

        snackbar.show()
    }


    protected open fun setupToolbar(toolbar: Toolbar, hideActionBar: Boolean) {
        getAppCompatActivity().setSupportActionBar(toolbar)
        getAppCompatActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (hideActionBar) {
            getAppCompatActivity().supportActionBar?.hide()
        }

        toolbar.setBackgroundColor(AppSettings.instance.color)
        toolbar.setNavigationOnClickListener {
            getAppCompatActivity().onBackPressed()
        }
    }

    protected fun runWhenViewCreated(task: ()->Unit) {
        if (viewCreated) {
            task()
        } else {
            pendingViewCreatedTasks.add(task)
        }
    }

    fun getViewModel(): T {
        return viewModelLazy.value
    }

    companion object {
        fun <T: BaseViewModel, U: ViewDataBinding> BaseFragment<T, U>.startIntentFrom(intent: Intent) {
            startActivityWithCode(intent, requestCodeLazy.value)
        }
        fun BaseFragment<*, *>.configureToolbar(toolbar: Toolbar) {
            setupToolbar(toolbar, false)
        }
    }

}
