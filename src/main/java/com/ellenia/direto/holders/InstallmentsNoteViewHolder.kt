/*
 * Shows an installments note row: create inflates the layout into a data binding, and bind hands
 * the adapter's item to it as the view model the layout uses.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.InstallmentsNoteViewHolderBinding
import com.ellenia.direto.viewmodel.InstallmentsNoteViewModel
import com.ellenia.marieMarieBakery.R

class InstallmentsNoteViewHolder(private val binding: InstallmentsNoteViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        // The cast is to a non-null type, so unlike the nullable casts in sibling holders, a null
        // item throws here, as does an item of any other type.
        binding.viewModel = data as InstallmentsNoteViewModel
    }

    companion object {
        fun create(parent: ViewGroup) : InstallmentsNoteViewHolder {
            val binding = DataBindingUtil.inflate<InstallmentsNoteViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.installments_note_view_holder,
                parent,
                false
            )

            return InstallmentsNoteViewHolder(binding)
        }
    }

}
