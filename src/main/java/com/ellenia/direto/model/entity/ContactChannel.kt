package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A way to reach the store: a WhatsApp or phone number, an e-mail address, or notes.
 */
@Parcelize
data class ContactChannel(
    @SerializedName("type")
    var type: ContactType?,
    @SerializedName("value")
    var value: String?
) : Parcelable {

    /**
     * Gson reads the lowercase wire names through SerializedName. Any other type string
     * deserializes to null instead of failing.
     */
    enum class ContactType {
        @SerializedName("whatsapp")
        WhatsApp,
        @SerializedName("phone")
        Phone,
        @SerializedName("email")
        Email,
        @SerializedName("notes")
        Notes
    }
}
