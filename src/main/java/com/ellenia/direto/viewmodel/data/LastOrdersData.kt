package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.repositories.OrderDao

/**
 * The rows of the order history: a divider with the day, then that day's orders.
 */
sealed class LastOrdersData {

    class Divider(val date: String) : LastOrdersData()

    /**
     * The status fields change in place as the order's status changes; how and where the order
     * goes are those of the order as the local order store keeps it (the list's fetch keeps it).
     */
    class OrderInfo(
        val orderId: Long,
        var status: BasicOrder.StatusType,
        var statusText: String,
        val isCanceled: Boolean,
        val amount: Double,
        var isNoteEmpty: Boolean
    ) : LastOrdersData() {
        /**
         * The order is looked up once, when the row is built. A row made before the order is
         * stored gets no pickup flag and no address.
         */
        private val order = OrderDao().find(orderId)
        val isPickUp: Boolean = order?.isTakeout == true
        val address: String? = order?.address?.formattedAddress
        val visible: Boolean = true
    }
}
