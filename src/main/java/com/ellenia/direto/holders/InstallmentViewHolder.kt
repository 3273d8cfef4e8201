/*
 * Inflates an installment row, binds it to an InstallmentViewModel, and clears the row wrapper's
 * foreground once the view model reports it as highlighted. bind observes isHighlighted with the
 * activity as lifecycle owner and hands each value to clearForeground.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.InstallmentViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.helpers.VersionHelper
import com.ellenia.direto.viewmodel.InstallmentViewModel

class InstallmentViewHolder(binding: InstallmentViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): InstallmentViewHolder {
            val binding = DataBindingUtil.inflate<InstallmentViewHolderBinding>(
                LayoutInflater.from(parent.context),
                com.ellenia.marieMarieBakery.R.layout.installment_view_holder,
                parent,
                false
            )

            return InstallmentViewHolder(binding)
        }

        // Removes the wrapper's foreground once the installment is highlighted
        @JvmStatic
        fun clearForeground(holder: InstallmentViewHolder, highlighted: Boolean) {
            // Both conditions must hold, and a false value leaves the foreground untouched, so
            // once cleared it stays cleared for this view.
            if (VersionHelper.isSupported() && highlighted) {
                holder.itemView.findViewById<ConstraintLayout>(R.id.installmentWrapper).foreground = null
            }
        }
    }

    override fun bind(viewModel: Any?) {
        // Non-null cast, so a null item or any other type throws here.
        val castViewModel = viewModel as InstallmentViewModel
        binding.viewModel = castViewModel

        // Without an activity, the binding is set but highlight changes never reach
        // clearForeground.
        val activity = itemView.findActivity() ?: return

        castViewModel.isHighlighted.observe(activity, Observer<Boolean> { clearForeground(this, it) })
    }

    private val binding = binding
}
