package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A menu category with its items.
 */
@Parcelize
data class Category(
    @SerializedName("id")
    var id: Long?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("items")
    var items: List<Item>?
) : Parcelable
