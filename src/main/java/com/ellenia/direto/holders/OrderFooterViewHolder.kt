/*
 * Inflates the order footer row with data binding and feeds each bound item to the layout's
 * viewModel variable; the holder keeps the binding so bind can reach it after create.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderFooterViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.marieMarieBakery.R

class OrderFooterViewHolder(private val binding: OrderFooterViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {
        fun create (parent: ViewGroup) : OrderFooterViewHolder{
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OrderFooterViewHolderBinding>(
                inflater,
                R.layout.order_footer_view_holder,
                parent,
                false
            )
            return OrderFooterViewHolder(binding)
        }
    }

    override fun bind(item: Any?) {
        // The cast is not as?, so an item of the wrong type throws instead of clearing the footer;
        // null clears it.
        binding.viewModel = item as OrderFooterViewModel?
    }
}
