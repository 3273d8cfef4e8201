package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The few store details the sign-up and delivery-area screens show.
 */
@Parcelize
data class BasicStore(
    @SerializedName("name")
    var name: String,
    @SerializedName("encoded_name")
    var encodedId: String,
    @SerializedName("color")
    var color: String?,
    @SerializedName("legal_terms_url")
    var termsOfUseUrl: String?
) : Parcelable
