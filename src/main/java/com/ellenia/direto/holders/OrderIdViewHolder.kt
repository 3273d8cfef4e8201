/*
 * Inflates the order id row with data binding; bind sets the item as the layout's model variable,
 * not viewModel as in the address and footer holders, and create is how a holder is built.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderIdViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.marieMarieBakery.R

class OrderIdViewHolder(private val binding: OrderIdViewHolderBinding) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // Null clears the model; any item type other than OrderIdViewModel throws
        // ClassCastException.
        binding.model = item as OrderIdViewModel?
    }

    companion object {
        fun create(parent: ViewGroup) : OrderIdViewHolder{
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OrderIdViewHolderBinding>(
                inflater,
                R.layout.order_id_view_holder,
                parent,
                false
            )
            return OrderIdViewHolder(binding)
        }
    }
}
