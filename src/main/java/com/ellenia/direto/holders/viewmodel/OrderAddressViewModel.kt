/*
 * Shows the order's address, or the takeout label when isTakeout is true; a null isTakeout is
 * treated as delivery.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.marieMarieBakery.R

class OrderAddressViewModel(private val addressItem: OrderData.OrderAddress): BaseViewModel() {

    val address = MutableLiveData<String>()

    init {
        if (addressItem.isTakeout == true) {
            address.value = app.getString(R.string.takeout)
        } else {
            address.value = addressItem.address
        }
    }
}
