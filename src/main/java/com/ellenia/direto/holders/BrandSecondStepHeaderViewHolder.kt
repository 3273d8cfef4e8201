/*
 * Inflates the brand second-step header row, binds it to a BrandSecondStepHeaderViewModel, and
 * refreshes the whole binding each time the view model's icon emits.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.BrandSecondStepHeaderViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel
import com.ellenia.marieMarieBakery.R

class BrandSecondStepHeaderViewHolder(binding: BrandSecondStepHeaderViewHolderBinding) :
    BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): BrandSecondStepHeaderViewHolder {
            val binding = DataBindingUtil.inflate<BrandSecondStepHeaderViewHolderBinding>(
                LayoutInflater.from(parent.context), R.layout.brand_second_step_header_view_holder, parent, false
            )

            return BrandSecondStepHeaderViewHolder(binding)
        }
    }

    private val binding: BrandSecondStepHeaderViewHolderBinding = binding

    override fun bind(viewModel: Any?) {
        // Nullable cast: a null item clears the binding's view model, but any other type makes the
        // cast throw.
        val castViewModel = viewModel as BrandSecondStepHeaderViewModel?
        binding.viewModel = castViewModel
        // The activity is the lifecycle owner for the icon observer, so without one the binding is
        // set but never refreshed.
        val activity = itemView.findActivity() ?: return
        castViewModel?.icon?.observe(activity, Observer<BrandSecondStepHeaderViewModel.IconSearchAddress> {
            // The emitted icon is ignored, and invalidateAll re-evaluates every binding expression
            // against the current view model.
            binding.invalidateAll()
        })
    }
}
