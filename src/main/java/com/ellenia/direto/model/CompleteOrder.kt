package com.ellenia.direto.model

import android.os.Parcelable
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Voucher
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * An order in full, as its status screen shows it: items, values, payment, address and the
 * promotions it used.
 */
@Parcelize
class CompleteOrder(
    @SerializedName("id")
    var id: Long?,
    @SerializedName("status")
    override var statusCode: String?,
    @SerializedName("amount")
    override var amount: Double?,
    @SerializedName("date")
    override var dateString: String?,
    @SerializedName("note")
    override var note: String?,
    @SerializedName("is_canceled")
    override var isCanceled: Boolean?,
    @SerializedName("takeout")
    override var isTakeout: Boolean?,
    @SerializedName("is_original")
    var isOriginal: Boolean?,
    @SerializedName("address")
    var address: Address?,
    @SerializedName("items")
    var items: List<Item>?,
    @SerializedName("subtotal")
    var subtotal: Double?,
    @SerializedName("discount")
    var discount: Double?,
    @SerializedName("delivery_fee")
    var deliveryFeeValue: Double?,
    @SerializedName("quantity")
    var quantity: Int?,
    @SerializedName("unit_price")
    var unitPrice: Double?,
    @SerializedName("cash_change")
    var cashChange: Double?,
    @SerializedName("payment_code")
    var paymentCode: String?,
    @SerializedName("payment_method_name")
    var paymentMethodName: String?,
    @SerializedName("payment_detail")
    var paymentDetail: String?,
    @SerializedName("loyalty_program")
    var loyaltyProgram: LoyaltyProgram?,
    @SerializedName("voucher")
    var voucher: Voucher?,
    @SerializedName("promo_voucher")
    var promoVoucher: Voucher?
) : BasicOrder(), Parcelable {

    /** The order as the order list keeps it. */
    fun toOrder(): Order = Order(id, statusCode, amount, dateString, note, isCanceled, isTakeout, address)
}
