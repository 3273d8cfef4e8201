package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder

/**
 * The rows of the order history: a divider with the day, then that day's orders.
 */
sealed class LastOrdersData {

    class Divider(val date: String) : LastOrdersData()

    /**
     * The status fields change in place as the order's status changes.
     */
    class OrderInfo(
        val orderId: Long,
        var status: BasicOrder.StatusType,
        var statusText: String,
        val isCanceled: Boolean,
        val amount: Double,
        var isNoteEmpty: Boolean,
        val isPickUp: Boolean = false,
        val address: String? = null,
        val visible: Boolean = true
    ) : LastOrdersData()
}
