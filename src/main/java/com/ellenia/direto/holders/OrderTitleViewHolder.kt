/*
 * Inflates the order title row with data binding; create returns a holder wrapping the binding and
 * bind assigns each item as the layout's model, so the title shown follows the last bound item.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderTitleViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel
import com.ellenia.marieMarieBakery.R

class OrderTitleViewHolder(private val binding: OrderTitleViewHolderBinding) : BaseViewHolder(binding.root){

    override fun bind(item: Any?) {
        // The cast accepts null, which clears the model; other types throw.
        binding.model = item as OrderTitleViewModel?
    }


    companion object {

        fun create(parent: ViewGroup) : OrderTitleViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OrderTitleViewHolderBinding>(
                inflater,
                R.layout.order_title_view_holder,
                parent,
                false
            )
            return OrderTitleViewHolder(binding)
        }
    }
}
