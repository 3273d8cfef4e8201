package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One choice of an item's property, with its price and the amount chosen.
 */
@Parcelize
data class Option(
    @SerializedName("id")
    var id: Long?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("price")
    var price: Double?,
    @SerializedName("amount")
    var amount: Int?,
    @SerializedName("status")
    var status: Status?
) : Parcelable {

    /**
     * Gson reads the uppercase wire names. Any other status deserializes to null, which is neither
     * Active nor Inactive.
     */
    enum class Status {
        @SerializedName("ACTIVE")
        Active,
        @SerializedName("INACTIVE")
        Inactive
    }

    /** Price times the amount chosen (2 of 3.50 is 7.00); nothing chosen costs nothing. */
    fun totalPrice(): Double = (price ?: 0.0) * (amount ?: 0)
}
