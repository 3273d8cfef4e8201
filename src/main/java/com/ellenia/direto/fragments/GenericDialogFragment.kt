/*
 * Shows a bottom sheet dialog whose content and button actions come from GenericDialogViewModel.
 * Each View emitted by viewData resets the cancel setting and replaces both button listeners.
 */
package com.ellenia.direto.fragments

import androidx.lifecycle.Observer

import com.ellenia.direto.databinding.GenericDialogFragmentBinding
import com.ellenia.direto.viewmodel.GenericDialogViewModel
import com.ellenia.direto.viewmodel.data.GenericDialogData
import com.ellenia.marieMarieBakery.R

class GenericDialogFragment : BaseBottomSheetDialogFragment<GenericDialogViewModel, GenericDialogFragmentBinding>() {

    override fun getViewModelClass(): Class<GenericDialogViewModel> = GenericDialogViewModel::class.java

    override fun getLayoutId(): Int = R.layout.generic_dialog_fragment

    override fun setupObservers() {
        binding.setViewModel(viewModel)

        // Observation is tied to this fragment's lifecycle, so updates stop once the fragment is
        // destroyed.
        viewModel.viewData.observe(this, Observer { view ->
            setUpView(view)
        })
    }

    private fun setUpView(view: GenericDialogData.View) {
        // A blocking dialog cannot be cancelled by back press or an outside touch; only its
        // buttons close it.
        this.isCancelable = view.isBlocking.not()
        binding.confirmButton.setOnClickListener {
            // A null onClick still dismisses the dialog.
            view.bottomSheetButton.onClick?.invoke()
            this.dismiss()
        }

        binding.cancelButton.setOnClickListener {
            view.negativeButton.onClick?.invoke()
            this.dismiss()

        }
    }
}
