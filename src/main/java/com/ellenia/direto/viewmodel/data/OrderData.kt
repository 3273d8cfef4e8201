package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.Item

/**
 * The rows of the order screen: status, section titles, the order number, its items, totals,
 * payment, address, the store's contact channels and the six-hour promotion notice.
 */
sealed class OrderData : CommonAdapterItem {

    class OrderStatus(
        val statusType: BasicOrder.StatusType,
        val timeEstimate: String?,
        val address: Address?,
        val deliveryFee: Double?,
        val total: Double?,
        val rejectReason: String?,
        val isScheduled: Boolean,
        val isTakeOut: Boolean,
        val isOnline: Boolean
    ) : OrderData() {
        /**
         * The store's position, for the map button; it is the order's address position.
         */
        val latitude: String?
            get() = address?.latitude
        val longitude: String?
            get() = address?.longitude
    }

    class OrderTitle(val title: String) : OrderData()

    class OrderId(val id: Long?) : OrderData()

    class OrderItem(val item: Item) : OrderData()

    /**
     * The totals of the order; an order carries no tip of its own.
     */
    class OrderFooter(
        val id: Long?,
        val subtotal: Double?,
        val discount: Double?,
        val deliveryFee: Double?,
        val total: Double?,
        val observation: String?,
        val paid: Boolean,
        val coupon: String?,
        val tip: Double? = null
    ) : OrderData()

    class OrderPaymentMethod(
        val isPaidInApp: Boolean,
        val isTakeout: Boolean,
        val method: String,
        val cardIcon: Int,
        val split: Int?,
        val interestRate: Double?,
        val installmentTotal: Double?,
        val lastNum: String?
    ) : OrderData()

    class OrderAddress(val address: String, val isTakeout: Boolean?) : OrderData()

    class OrderContactChannels(val channels: List<ContactChannel>) : OrderData()

    class OrderPromotionPeriodSixHours : OrderData()
}
