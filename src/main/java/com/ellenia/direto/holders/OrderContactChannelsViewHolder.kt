/*
 * Inflates the order contact channels row with data binding; create builds the holder around the
 * binding, and bind hands each item to the layout as its view model so the layout's binding
 * expressions read from it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderContactChannelsViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.direto.R

class OrderContactChannelsViewHolder(private val binding: OrderContactChannelsViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): OrderContactChannelsViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OrderContactChannelsViewHolderBinding>(
                inflater,
                R.layout.order_contact_channels_view_holder,
                parent,
                false
            )
            return OrderContactChannelsViewHolder(binding)
        }
    }

    override fun bind(item: Any?) {
        // A null item sets the view model to null; an item of any other type throws
        // ClassCastException.
        binding.viewModel = item as OrderContactChannelsViewModel?
    }

}
