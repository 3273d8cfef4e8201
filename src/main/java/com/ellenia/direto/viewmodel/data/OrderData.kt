package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.PaymentMethodUtil

/**
 * The rows of the order screen: status, section titles, the order number, its items, totals,
 * payment, address, the store's contact channels and the six-hour promotion notice.
 */
sealed class OrderData : CommonAdapterItem {

    /**
     * The status card, from what OrderViewModel passes: the order's status and date, its address,
     * fee and total, the label of its address's fee (a rejected order's reason), whether its note
     * is empty, takeout, and whether its address is covered.
     */
    class OrderStatus(
        val statusType: BasicOrder.StatusType,
        val date: String?,
        val address: Address?,
        val deliveryFee: Double?,
        val total: Double?,
        val rejectReason: String?,
        val isNoteEmpty: Boolean,
        val isTakeOut: Boolean,
        val isCovered: Boolean
    ) : OrderData() {
        /**
         * The store's position, for the map button; it is the order's address position.
         */
        val latitude: String?
            get() = address?.latitude
        /**
         * Like latitude, this comes from the order's address; it is null without one.
         */
        val longitude: String?
            get() = address?.longitude

        /** The waiting time of the order's address in minutes, "30-45"; null without one. */
        val timeEstimate: String?
            get() = address?.timeMin?.let { min -> address.timeMax?.let { max -> "$min-$max" } }

        /**
         * This is true only for the Scheduled status.
         */
        val isScheduled: Boolean
            get() = statusType == BasicOrder.StatusType.Scheduled

        /** The card is not told how the order was paid: no refund note. */
        val isOnline: Boolean
            get() = false
    }

    class OrderTitle(val title: String) : OrderData()

    /**
     * The id may be null; the row is still built.
     */
    class OrderId(val id: Long?) : OrderData()

    class OrderItem(val item: Item) : OrderData()

    /**
     * The totals of the order; the subtotal row shows [tip].
     */
    class OrderFooter(
        val id: Long?,
        val subtotal: Double?,
        val discount: Double?,
        val deliveryFee: Double?,
        val total: Double?,
        val observation: String?,
        val hasCashChange: Boolean,
        val coupon: String?
    ) : OrderData() {
        val tip: Double?
            get() = subtotal

        /** The footer is not told how the order was paid; the payment row tells it. */
        val paid: Boolean
            get() = false
    }

    /**
     * The payment, from what OrderViewModel passes: the method's name and type id
     * (PaymentMethodUtil), the installments, the cash change and the payment's detail (a card's
     * last digits for a payment made in the app).
     */
    class OrderPaymentMethod(
        val hasAddress: Boolean,
        val isTakeout: Boolean,
        val method: String,
        val paymentTypeId: Int,
        val split: Int?,
        val cashChange: Double?,
        val installmentTotal: Double?,
        val paymentDetail: String?
    ) : OrderData() {
        /**
         * Only the ONLINE type id counts as paid in the app; cardIcon and lastNum both follow it.
         */
        val isPaidInApp: Boolean
            get() = paymentTypeId == PaymentMethodUtil.ONLINE

        /** A card's icon for a payment made in the app; none for one paid on delivery or takeout. */
        val cardIcon: Int
            get() = if (isPaidInApp) PaymentMethodUtil.getIconRes("online") else 0

        /** Orders carry no interest rate. */
        val interestRate: Double?
            get() = null

        /**
         * The detail shows as last digits only for an in-app payment; otherwise this is null, even
         * when a detail was passed.
         */
        val lastNum: String?
            get() = paymentDetail?.takeIf { isPaidInApp }
    }

    /**
     * The order's address; an order without one is taken out.
     */
    class OrderAddress(val address: String, val hasAddress: Boolean) : OrderData() {
        /**
         * An empty address string alone marks takeout, whatever hasAddress holds.
         */
        val isTakeout: Boolean
            get() = address.isEmpty()
    }

    class OrderContactChannels(val channels: List<ContactChannel>) : OrderData()

    /**
     * This has no fields; the layout gives the notice its text.
     */
    class OrderPromotionPeriodSixHours : OrderData()
}
