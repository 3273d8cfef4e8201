/*
 * Formats an order's amounts and notes into display strings and View visibility constants for the
 * order footer, all set once in init.
 */
package com.ellenia.direto.holders.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.marieMarieBakery.R

class OrderFooterViewModel (private val item: OrderData.OrderFooter): BaseViewModel(){

    val subtotal = MutableLiveData<String>()
    val deliveryFee = MutableLiveData<String>()
    val tip = MutableLiveData<String>()
    val total = MutableLiveData<String>()
    val discount = MutableLiveData<String>()
    val observation = MutableLiveData<String>()
    val coupon = MutableLiveData<String>()

    val discountVisible = MutableLiveData<Int>()
    val couponVisible = MutableLiveData<Int>()

    val paid= MutableLiveData<Boolean>()

    init{
        // Each amount is formatted only when present; a null amount leaves its field null.
        this.subtotal.value= item.subtotal?.formatPrice()
        this.paid.value = item.paid
        this.deliveryFee.value= item.deliveryFee?.formatPrice()
        this.tip.value = item.tip?.formatPrice()
        this.total.value = item.total?.formatPrice()
        this.discount.value= "- ${item.discount?.formatPrice()}"
        // A non-blank observation is wrapped in the observation template; otherwise the field is
        // an empty string.
        this.observation.value = if (item.observation.isNullOrBlank()) "" else DeliveryApplication.getInstance().resources.getString(R.string.observation, item.observation)
        this.coupon.value = item.coupon
        // A null discount counts as 0.0, so the discount row is VISIBLE only for a positive
        // discount. For example, 0.0 gives GONE.
        this.discountVisible.value= if( item.discount ?: 0.0> 0.0) View.VISIBLE else View.GONE
        this.couponVisible.value= if (item.coupon.isNullOrBlank()) View.GONE else View.VISIBLE

    }
}
