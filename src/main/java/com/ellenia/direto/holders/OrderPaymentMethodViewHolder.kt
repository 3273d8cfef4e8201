/*
 * Inflates the order payment method row with data binding and sets each item as the layout's
 * model; create wraps the inflated binding in a holder, after which bind may be called repeatedly
 * as items change.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderPaymentMethodViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.marieMarieBakery.R

class OrderPaymentMethodViewHolder(private val binding: OrderPaymentMethodViewHolderBinding) : BaseViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup) : OrderPaymentMethodViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OrderPaymentMethodViewHolderBinding>(
                inflater,
                R.layout.order_payment_method_view_holder,
                parent,
                false
            )
            return OrderPaymentMethodViewHolder(binding)
        }
    }

    override fun bind(item: Any?) {
        // Null gives the layout a null model; a non-null item of another type throws
        // ClassCastException.
        binding.model = item as OrderPaymentMethodViewModel?
    }
}
