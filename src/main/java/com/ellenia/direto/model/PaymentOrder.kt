package com.ellenia.direto.model

import android.os.Parcelable
import com.ellenia.direto.model.entity.Voucher
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * How the order is paid: the method chosen and the change, or the card for an online payment.
 */
@Parcelize
class PaymentOrder(
    @SerializedName("payment_method_id")
    var paymentMethodId: Long? = null,
    @SerializedName("payment_method_name")
    var paymentMethodName: String? = null,
    @SerializedName("change")
    var change: Double? = null,
    @SerializedName("no_change_needed")
    var noChangeNeeded: Boolean? = null,
    @SerializedName("payment_type")
    var paymentType: Int? = null,
    @SerializedName("card")
    var card: Card? = null,
    @SerializedName("voucher")
    var voucher: Voucher? = null,
    @SerializedName("payment_method")
    private var paymentMethod: String? = null,
    /** A new card is to be kept for the user's next orders. */
    @SerializedName("save_card")
    var saveCard: Boolean? = null
) : Parcelable {

    /** "online" for a card payment. */
    fun setPaymentMethod(method: String) {
        // The field is private with no getter; besides the constructor this setter is its only way
        // in. It is sent as "payment_method".
        paymentMethod = method
    }
}
