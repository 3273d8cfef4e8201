/*
 * Renders a divider row for the last order through data binding; its view model comes from the
 * holders.viewmodel package, unlike the about-us and menu holders, and bind just assigns the item
 * to the binding.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.LastOrderDividerViewHolderBinding
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel
import com.ellenia.marieMarieBakery.R

class LastOrderDividerViewHolder(private val binding: LastOrderDividerViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        // Null clears the model, and a mismatched type throws.
        binding.viewModel = data as LastOrderDividerViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : LastOrderDividerViewHolder {
            val binding = DataBindingUtil.inflate<LastOrderDividerViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.last_order_divider_view_holder,
                parent,
                false
            )

            return LastOrderDividerViewHolder(binding)
        }
    }

}
