/*
 * Holds the store's settings as parsed from JSON and passes them between Android components as a
 * Parcel. writeToParcel writes the ten fields in declaration order, and CREATOR reads them back in
 * that same order into the constructor. Nullable boxed fields travel as typed values and strings
 * as strings.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The store's settings: its colour, option switches, free-delivery minimum, invoice and payment
 * details.
 */
class StoreSettings(
    @SerializedName("detail")
    var detail: String? = null,
    @SerializedName("flag")
    var flag: Boolean? = null,
    @SerializedName("option_status")
    var optionStatus: Int? = null,
    @SerializedName("extra_option_status")
    var extraOptionStatus: Int? = null,
    @SerializedName("color")
    var color: String = "",
    @SerializedName("free_delivery_minimum")
    var freeDeliveryMinimum: Double? = null,
    @SerializedName("invoice_enabled")
    var invoiceEnabled: Boolean? = null,
    @SerializedName("offline_discount")
    var offlineDiscount: Double? = null,
    @SerializedName("payment_info")
    var paymentInfo: String? = null,
    @SerializedName("use_minimum_order_for_takeaway")
    var useMinimumOrderForTakeAway: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings use writeString; the nullable Boolean, Int and Double fields use writeValue,
        // which keeps null as null.
        parcel.writeString(detail)
        parcel.writeValue(flag)
        parcel.writeValue(optionStatus)
        parcel.writeValue(extraOptionStatus)
        // color is never null here, but readString can still give null, so the reader falls back
        // to "".
        parcel.writeString(color)
        parcel.writeValue(freeDeliveryMinimum)
        parcel.writeValue(invoiceEnabled)
        parcel.writeValue(offlineDiscount)
        parcel.writeString(paymentInfo)
        // The non-null flag is written as 1 or 0, and the reader takes any non-zero int as true.
        parcel.writeInt(if (useMinimumOrderForTakeAway) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StoreSettings> {
            override fun createFromParcel(parcel: Parcel): StoreSettings {
                val loader = StoreSettings::class.java.classLoader
                // The named arguments are listed in the write order; moving a read or a write on
                // only one side misreads every field after it.
                return StoreSettings(
                    detail = parcel.readString(),
                    flag = parcel.readValue(loader) as Boolean?,
                    optionStatus = parcel.readValue(loader) as Int?,
                    extraOptionStatus = parcel.readValue(loader) as Int?,
                    color = parcel.readString() ?: "",
                    freeDeliveryMinimum = parcel.readValue(loader) as Double?,
                    invoiceEnabled = parcel.readValue(loader) as Boolean?,
                    offlineDiscount = parcel.readValue(loader) as Double?,
                    paymentInfo = parcel.readString(),
                    useMinimumOrderForTakeAway = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<StoreSettings?> = arrayOfNulls(size)
        }
    }
}
