/*
 * Renders the last order info row: create wraps a newly inflated binding in the holder, and bind
 * assigns each item to it as the view model the layout reads.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.LastOrderInfoViewHolderBinding
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.marieMarieBakery.R

class LastOrderInfoViewHolder(private val binding: LastOrderInfoViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(data: Any?) {
        // Setting the variable schedules a rebind instead of updating the views at once, since
        // executePendingBindings is not called.
        binding.viewModel = data as LastOrderInfoViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : LastOrderInfoViewHolder {
            val binding = DataBindingUtil.inflate<LastOrderInfoViewHolderBinding>(
                LayoutInflater.from(parent.context),
                R.layout.last_order_info_view_holder,
                parent,
                false
            )

            return LastOrderInfoViewHolder(binding)
        }
    }

}
