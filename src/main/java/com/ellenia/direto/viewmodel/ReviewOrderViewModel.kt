package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import java.util.Calendar

/**
 * The cart's lines as the cart screen and its edit sheet list them.
 */
class ReviewOrderViewModel : BaseViewModel() {

    val orderSummaryData = MutableLiveData<List<OrderSummaryData>>()

    fun init(activity: Activity?, extras: Bundle?) {
        // Without an activity, onCreate is skipped.
        activity?.let { onCreate(it, extras) }
    }

    /**
     * Each line with the reason it can't be ordered (for takeout or delivery, or at the scheduled
     * time), if any.
     */
    fun setCartItems(items: List<ItemWithProperties>, isTakeout: Boolean = false, calendar: Calendar? = null) {
        // Lines that don't turn into an item or summary are dropped, so the list can be shorter
        // than the cart. This sets value, so it must run on the main thread.
        orderSummaryData.value = items.mapNotNull { it.toItem()?.toOrderSummaryData(isTakeout, calendar) }
    }
}
