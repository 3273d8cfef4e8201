/*
 * Shows an installments title row, inflating its layout in create and, on each bind, setting the
 * item as the binding's view model for the layout expressions.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.InstallmentsTitleViewHolderBinding
import com.ellenia.direto.viewmodel.InstallmentsTitleViewModel
import com.ellenia.marieMarieBakery.R

class InstallmentsTitleViewHolder(private val binding: InstallmentsTitleViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        // Non-null cast: both a null item and an item of another model type throw instead of
        // clearing the binding.
        binding.viewModel = data as InstallmentsTitleViewModel
    }

    companion object {
        fun create(parent: ViewGroup) : InstallmentsTitleViewHolder {
            val binding = DataBindingUtil.inflate<InstallmentsTitleViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.installments_title_view_holder,
                parent,
                false
            )

            return InstallmentsTitleViewHolder(binding)
        }
    }

}
