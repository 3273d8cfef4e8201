/*
 * Inflates the order address row with data binding and passes each item to the layout as its
 * OrderAddressViewModel; the holder is built through create, then bind runs for each item.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderAddressViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel
import com.ellenia.direto.R

class OrderAddressViewHolder(private val binding: OrderAddressViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): OrderAddressViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Passing false keeps the new view detached: parent only supplies layout parameters
            // and context, and the caller attaches the row.
            val binding = DataBindingUtil.inflate<OrderAddressViewHolderBinding>(
                inflater,
                R.layout.order_address_view_holder,
                parent,
                false
            )
            return OrderAddressViewHolder(binding)
        }
    }

    override fun bind(item: Any?) {
        binding.viewModel = item as OrderAddressViewModel?
    }

}
