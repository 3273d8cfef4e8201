/*
 * Passes the store's installment settings between Android components by writing its three nullable
 * fields into a Parcel and reading them back through CREATOR in the same order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Whether the store lets card payments be split in installments, from what installment value and
 * up to how many.
 */
class SplittingConfig(
    @SerializedName("enabled")
    var enabled: Boolean?,
    @SerializedName("minimum_installment_value")
    var minimumInstallmentValue: Double?,
    @SerializedName("max_installments")
    var maxInstallments: Int?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags each value with its type, so a null field survives the round trip and
        // comes back as null from readValue and the cast.
        parcel.writeValue(enabled)
        parcel.writeValue(minimumInstallmentValue)
        parcel.writeValue(maxInstallments)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SplittingConfig> {
            // The reads must follow the write order exactly, or each value lands in the wrong
            // field or the cast fails.
            override fun createFromParcel(parcel: Parcel): SplittingConfig {
                val loader = SplittingConfig::class.java.classLoader
                return SplittingConfig(
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Double?,
                    parcel.readValue(loader) as Int?
                )
            }

            override fun newArray(size: Int): Array<SplittingConfig?> = arrayOfNulls(size)
        }
    }
}
