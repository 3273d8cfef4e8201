package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.viewmodel.BaseViewModel

/**
 * A dialog whose content is a data-binding layout backed by a view model. T is the view model type
 * and U the binding type; the view model's intents are started from the dialog.
 */
abstract class BaseDialogFragment<T : BaseViewModel, U : ViewDataBinding> : DialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: U

    abstract val viewModelClass: Class<T>

    abstract val layoutId: Int

    /**
     * The view model is scoped to this dialog and created on first access.
     */
    val viewModel: T by lazy { ViewModelProvider(this).get(viewModelClass) }

    /**
     * Hands the view model to the binding and observes what the dialog shows.
     */
    abstract fun bindViewModel()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // The dialog becomes the lifecycle owner, so LiveData in the layout's expressions updates
        // while the dialog is active.
        binding.lifecycleOwner = this

        // Null events are skipped. Intent and navigation events are handled the same way and just
        // start the activity.
        viewModel.intentEvent.observe(this, Observer {
            it?.let { intent -> startActivity(intent) }
        })
        viewModel.navigationEvent.observe(this, Observer {
            it?.let { intent -> startActivity(intent) }
        })
        viewModel.intentForResultEvent.observe(this, Observer {
            // The result comes back through onActivityResult below under the same code.
            it?.let { (intent, code) -> startActivityForResult(intent, code) }
        })
        bindViewModel()
        // onCreate runs after the observers are attached, so what it emits is delivered.
        viewModel.onCreate(requireActivity(), arguments)

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the view model, whatever the request code. requireActivity throws
        // if the dialog is no longer attached.
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }
}
