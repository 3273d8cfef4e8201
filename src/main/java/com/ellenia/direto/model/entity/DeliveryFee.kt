package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A delivery fee of the store: a fixed value or a percentage of the subtotal, free from a minimum
 * order, and the area it covers (a circle around latitude/longitude, or a polygon).
 */
@Parcelize
data class DeliveryFee(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("amount")
    var amount: Double? = null,
    @SerializedName("value")
    var value: Double = 0.0,
    @SerializedName("percent")
    var percent: Double? = null,
    @SerializedName("free_delivery_minimum")
    var freeDeliveryMinimum: Double? = null,
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("max_waiting_time")
    var maxWaitingTime: Int? = null,
    @SerializedName("min_waiting_time")
    var minWaitingTime: Int? = null,
    @SerializedName("lat")
    var latitude: Double? = null,
    @SerializedName("lng")
    var longitude: Double? = null,
    @SerializedName("radius")
    var radius: Int? = null,
    @SerializedName("coordinates")
    var coordinates: String? = null,
    @SerializedName("store_lat")
    var storeLatitude: Double? = null,
    @SerializedName("store_lng")
    var storeLongitude: Double? = null
) : Parcelable {

    /**
     * Free when the order total reaches the fee's minimum; without a minimum never.
     */
    fun isFreeFor(total: Double?): Boolean {
        // Without a minimum the fee always applies, whatever the total.
        val minimum = freeDeliveryMinimum ?: return false
        // A missing total counts as 0.0, so it is free only when the minimum is 0.0 or less.
        return (total ?: 0.0) >= minimum
    }

    /**
     * A percentage fee is taken from the subtotal (10% of 50.0 is 5.0); any other is the amount
     * the backend worked out for the address, or else the fixed value.
     */
    fun calculateFee(subtotal: Double, total: Double?): Double {
        // The free check uses the order total, while a percentage is taken from the subtotal, so
        // the two inputs may differ.
        if (isFreeFor(total)) return 0.0
        // A percentage fee with no percent costs 0.0. Otherwise amount wins over value when both
        // are set (amount 7.0, value 5.0 gives 7.0).
        return if (type == TYPE_PERCENT) subtotal * (percent ?: 0.0) / 100 else amount ?: value
    }

    /**
     * Compared with type case-sensitively, so "percent" is not a percentage fee.
     */
    companion object {
        const val TYPE_FIXED = "FIXED"
        const val TYPE_PERCENT = "PERCENT"
    }
}
