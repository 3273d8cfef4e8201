/*
 * Inflates the order item row with data binding and binds each item to the layout's model
 * variable; the holder reuses one binding, so each bind call replaces the previous item's model.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderItemViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel
import com.ellenia.marieMarieBakery.R

class OrderItemViewHolder(private val binding: OrderItemViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        binding.model = item as OrderItemViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : OrderItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // False leaves the row unattached; parent only lends its layout parameters and
            // context.
            val binding = DataBindingUtil.inflate<OrderItemViewHolderBinding>(
                inflater,
                R.layout.order_item_view_holder,
                parent,
                false
            )
            return OrderItemViewHolder(binding)
        }
    }
}
