package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData

/**
 * The day heading over that day's orders in the order history.
 */
class LastOrderDividerViewModel(private val item: LastOrdersData.Divider) : BaseViewModel() {

    val date = MutableLiveData<String>()

    init {
        // Set once from the item; the heading does not change afterwards.
        date.value = item.date
    }
}
