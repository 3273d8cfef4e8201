package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A store in brief: what the login, sign-up and delivery-area screens need of it.
 */
@Parcelize
data class BasicStore(
    @SerializedName("name")
    var name: String,
    @SerializedName("encoded_name")
    override var encodedName: String,
    @SerializedName("color")
    var color: String?,
    @SerializedName("legal_terms_url")
    var termsOfUseUrl: String?,
    @SerializedName("id")
    override var storeId: Long = 0L,
    @SerializedName("settings_detail")
    override var settingsDetail: String? = null,
    @SerializedName("settings_flag")
    override var settingsFlag: Boolean? = null
) : Parcelable, BasicStoreInterface
