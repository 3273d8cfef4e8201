/*
 * Copies the title of an OrderData.OrderTitle into live data once, at construction; nothing in
 * this class changes it later.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData

/**
 * A section title of the order screen.
 */
class OrderTitleViewModel(private val item: OrderData.OrderTitle) : BaseViewModel() {

    val title = MutableLiveData<String>()

    init {
        title.value = item.title
    }
}
