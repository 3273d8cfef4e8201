/*
 * Provides a data-binding fragment base whose view model, chosen by the subclass, drives
 * navigation through LiveData events. onCreateView inflates the layout, ties the binding to the
 * view lifecycle and subscribes to four intent events. It then calls setupObservers and the view
 * model's onCreate, in that order. Work that needs the view is queued until onViewCreated, and
 * snackbar, progress dialog, toast and toolbar helpers round it out.
 */
package com.ellenia.direto.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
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
 * Subclasses supply the view model class, the layout id and setupObservers; U must be the binding
 * type generated for that layout.
 */
abstract class BaseFragment<T : BaseViewModel, U : ViewDataBinding> : Fragment() {

    lateinit var binding: U
    private var snackbar: Snackbar? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * The request code startIntentFrom uses, always 0.
     */
    private val requestCodeLazy = lazy { 0 }
    /**
     * Scoped to this fragment by ViewModelProvider and created on the first read of viewModel,
     * which onCreateView does.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(getViewModelClass()) }
    /**
     * Set in onViewCreated; with pendingViewCreatedTasks it lets runWhenViewCreated defer work.
     */
    private var viewCreated = false
    private val pendingViewCreatedTasks = mutableListOf<()->Unit>()

    /**
     * Throws when the fragment is not attached or its host is not an AppCompatActivity.
     */
    val appCompatActivity: AppCompatActivity get() {
        return activity as AppCompatActivity
    }

    abstract fun getViewModelClass(): Class<T>

    abstract fun getLayoutId(): Int

    abstract fun setupObservers()

    open fun isLoading(): Boolean {
        return this.viewModel.handleBackPress()
    }

    protected open fun startActivityWithCode(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<U>(inflater, getLayoutId(), container, false)
        this.binding = binding
        // The bindings follow their view model's LiveData only while they have an owner.
        binding.lifecycleOwner = viewLifecycleOwner

        // Observed with viewLifecycleOwner, so these events stop when the view is destroyed and
        // are subscribed again on the next onCreateView; null values are ignored.
        viewModel.navigationEvent.observe(viewLifecycleOwner, Observer {
            it?.let { intent -> startActivity(intent) }
        })
        // Starts the intent with request code 0 through startIntentFrom, then plays animRes on the
        // new screen while the old one holds.
        viewModel.animatedIntentEvent.observe(viewLifecycleOwner, Observer {
            it?.let { (intent, animRes) ->
                this.startIntentFrom(intent)
                activity?.overridePendingTransition(animRes, R.anim.hold)
            }
        })
        viewModel.intentEvent.observe(viewLifecycleOwner, Observer {
            it?.let { intent -> startActivity(intent) }
        })
        // The result returns to onActivityResult, which forwards it to the view model.
        viewModel.intentForResultEvent.observe(viewLifecycleOwner, Observer {
            it?.let { (intent, code, animRes) ->
                this.startActivityWithCode(intent, code)
                animRes?.let { activity?.overridePendingTransition(it, R.anim.hold) }
            }
        })
        // Runs after the base events are observed and before the view model's onCreate, which gets
        // the host activity's intent extras.
        setupObservers()
        viewModel.onCreate(requireActivity(), activity?.intent?.extras)

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // Queued tasks run in the order they were added.
        pendingViewCreatedTasks.forEach {
            it.invoke()
        }
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    /**
     * With a listener the snackbar stays until dismissed and gets a retry action in the app color;
     * without one it shows for the long duration. Only the latest snackbar is kept for
     * dismissSnackbar.
     */
    fun showSnackbar(messageRes: Int, buttonActionClickListener: View.OnClickListener?) {
        val duration = if (buttonActionClickListener != null) {
            Snackbar.LENGTH_INDEFINITE
        } else {
            Snackbar.LENGTH_LONG
        }

        val snackbar = Snackbar.make(binding.root, messageRes, duration)
        this.snackbar = snackbar

        buttonActionClickListener?.let {
            snackbar.setAction(R.string.retry, it)
            snackbar.setActionTextColor(AppSettings.instance.color)
        }

        snackbar.show()
    }


    /**
     * Up is always enabled; hideActionBar only hides the bar after it has been set.
     */
    protected open fun setupToolbar(toolbar: Toolbar, hideActionBar: Boolean) {
        appCompatActivity.setSupportActionBar(toolbar)
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (hideActionBar) {
            appCompatActivity.supportActionBar?.hide()
        }

        toolbar.setBackgroundColor(AppSettings.instance.color)
        toolbar.setNavigationOnClickListener {
            appCompatActivity.onBackPressed()
        }
    }

    /**
     * Before onViewCreated the task is queued; after it the task runs at once.
     */
    protected fun runWhenViewCreated(task: ()->Unit) {
        if (viewCreated) {
            task()
        } else {
            pendingViewCreatedTasks.add(task)
        }
    }

    val viewModel: T get() {
        return viewModelLazy.value
    }

    fun showProgressDialog() {
        // One dialog at a time; a second call while it shows does nothing.
        if (progressDialog?.isShowing == true) return
        // An indeterminate dialog with no title that shows the loading string.
        progressDialog = ProgressDialog.show(requireContext(), null, getString(R.string.loading), true)
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun showToast(message: String?) {
        Toast.makeText(requireContext(), message.orEmpty(), Toast.LENGTH_LONG).show()
    }

    fun navigateBack() {
        activity?.onBackPressed()
    }

    /**
     * Looks the id up in the current view on each call and returns null while there is no view.
     */
    open fun findViewByIdCached(id: Int): View? {
        return view?.findViewById(id)
    }

    open fun clearViewCache() {
    }

    companion object {
        /**
         * Declared in the companion, which can reach the protected startActivityWithCode and the
         * private requestCodeLazy.
         */
        fun <T: BaseViewModel, U: ViewDataBinding> BaseFragment<T, U>.startIntentFrom(intent: Intent) {
            startActivityWithCode(intent, requestCodeLazy.value)
        }
        /**
         * Same as setupToolbar with the action bar left visible.
         */
        fun BaseFragment<*, *>.configureToolbar(toolbar: Toolbar) {
            setupToolbar(toolbar, false)
        }
    }

}
