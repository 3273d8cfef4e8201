/*
 * A dialog bound to MoreInfoDialogViewModel that closes itself when the view model reports a saved
 * address or when the address label is tapped, and stretches its window to full width with content
 * height on each resume.
 */
package com.ellenia.direto.fragments

import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.MoreInfoDialogFragmentBinding
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.more_info_dialog_fragment.*

class MoreInfoDialogFragment :
    BaseDialogFragment<MoreInfoDialogViewModel, MoreInfoDialogFragmentBinding>() {
    override val viewModelClass: Class<MoreInfoDialogViewModel> =
        MoreInfoDialogViewModel::class.java

    override val layoutId: Int = R.layout.more_info_dialog_fragment

    override fun bindViewModel() {

        binding.viewModel = viewModel

        // Any emission dismisses, whatever its value.
        viewModel.addressSaved.observe(this, Observer {
            dismiss()
        })
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.run {
            attributes?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Reassigning the attributes makes the window apply the new size.
                dialog?.window?.attributes = it

                // The click listener is only set when the window has attributes, and again on
                // every resume.
                tvClickToViewAddress?.setOnClickListener {
                    dismiss()
                }
            }
        }
    }
}
