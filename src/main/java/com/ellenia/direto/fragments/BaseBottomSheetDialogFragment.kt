package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ellenia.direto.viewmodel.BaseViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet with a view model and a data-binding layout, as BaseFragment is for screens. T is
 * the view model type and U the binding type; the view model gets the sheet's arguments.
 */
abstract class BaseBottomSheetDialogFragment<T : BaseViewModel, U : ViewDataBinding> : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: U

    /**
     * Created on first access and scoped to this sheet. Subclasses can use viewModel from
     * setupObservers, since it is created on demand.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(getViewModelClass()) }

    val viewModel: T
        get() = viewModelLazy.value

    abstract fun getViewModelClass(): Class<T>

    abstract fun getLayoutId(): Int

    abstract fun setupObservers()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Subclasses may read binding here, because it was inflated on the line above.
        setupObservers()
        // Observers are in place first, so what onCreate posts reaches them.
        activity?.let { viewModel.onCreate(it, arguments) }
        return binding.root
    }
}
