package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.marieMarieBakery.R

/**
 * The order number row ("Pedido nº 123"); an order without id shows no number.
 */
class OrderIdViewModel(private val item: OrderData.OrderId) : BaseViewModel() {

    val orderNumber = MutableLiveData<String>()

    init {
        // A null id still formats the string, with an empty text where the number goes.
        orderNumber.value = app.getString(R.string.order_number, item.id?.toString() ?: "")
    }
}
