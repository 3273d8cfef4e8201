package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A way of ordering an item is offered for (takeout, table, delivery, point of sale).
 */
@Parcelize
data class ItemFilter(
    @SerializedName("type")
    var type: String?
) : Parcelable {

    /**
     * Each value is the lowercase string that type carries on the wire.
     */
    enum class FilterType(val value: String) {
        Takeout("takeout"),
        Table("table"),
        Delivery("delivery"),
        PDV("pdv"),
        Unknown("")
    }
}
