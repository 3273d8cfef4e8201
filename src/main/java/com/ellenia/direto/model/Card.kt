package com.ellenia.direto.model

import android.os.Parcelable
import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A payment card: one being typed in, or one the user saved (then with brand, image and last
 * digits).
 */
@Parcelize
data class Card(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("card_number")
    var cardNumber: String = "",
    @SerializedName("holder_name")
    var cardHolderName: String = "",
    @SerializedName("cvv")
    var cvv: String = "",
    @SerializedName("expiry_month")
    var expiryMonth: Int? = null,
    @SerializedName("expiry_year")
    var expiryYear: Int? = null,
    @SerializedName("brand")
    var brand: String? = null,
    @SerializedName("image_url")
    var imageUrl: String? = null,
    @SerializedName("last_digits")
    var lastDigits: String? = null,
    @SerializedName("billing_address")
    var billingAddress: Address? = null,
    @SerializedName("installments")
    var installments: Int? = null,
    @SerializedName("installment_rate")
    var installmentRate: Double? = null
) : Parcelable {

    /** "MM/YY" (3 and 2031 give "03/31"); empty while month or year is missing. */
    fun expiryDate(): String {
        // A partly typed card gives an empty date, never half of one.
        val month = expiryMonth ?: return ""
        val year = expiryYear ?: return ""
        // Only the year's last two digits count: 2031 % 100 = 31; a two-digit 31 also gives 31.
        return "%02d/%02d".format(month, year % 100)
    }
}
