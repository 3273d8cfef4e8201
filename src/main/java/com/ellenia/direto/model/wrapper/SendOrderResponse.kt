package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to an order: on success the new order's id and totals; a fail names what
 * stops it (code "missing_fields" with the user details still needed, "delivery_fee_changed"
 * with the fee the address has now).
 */
class SendOrderResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * Every field defaults to null, so each outcome fills only its own. A success sets the id and
     * total; a fail sets missingFields or the two fees.
     */
    class Data(
        @SerializedName("order_id")
        var orderId: Long? = null,
        @SerializedName("total")
        var total: Double? = null,
        @SerializedName("missing_fields")
        var missingFields: List<MissingField>? = null,
        @SerializedName("delivery_fee")
        var deliveryFee: Double? = null,
        @SerializedName("previous_delivery_fee")
        var previousDeliveryFee: Double? = null
    )

    /**
     * These are the codes compared to tell which fail "data" holds.
     */
    companion object {
        const val CODE_MISSING_FIELDS = "missing_fields"
        const val CODE_DELIVERY_FEE_CHANGED = "delivery_fee_changed"
    }
}
