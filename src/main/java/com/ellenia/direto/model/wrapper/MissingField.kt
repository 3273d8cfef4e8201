package com.ellenia.direto.model.wrapper

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A detail of the user the backend still needs before an order (e.g. "document").
 */
@Parcelize
data class MissingField(
    @SerializedName("name")
    var name: String
) : Parcelable
