package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Locale

/**
 * How many flavours a pizza takes and how their prices make its price.
 */
@Parcelize
data class PizzaSetting(
    @SerializedName("max_amount_flavors")
    var maxAmountFlavors: Int?,
    @SerializedName("calculation_type")
    var calculationTypeText: String?
) : Parcelable {

    /**
     * Matched against calculationTypeText lowercased, so "MAX" gives Max. An unknown name falls
     * back to Average, like a missing one.
     */
    enum class CalculationType(val value: String) {
        Sum("sum"),
        Max("max"),
        Min("min"),
        Average("average")
    }

    /** Average when the backend names none. */
    fun calculationType(): CalculationType =
        CalculationType.values().firstOrNull { it.value == calculationTypeText?.lowercase(Locale.getDefault()) }
            ?: CalculationType.Average
}
