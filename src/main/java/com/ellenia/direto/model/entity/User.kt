package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The logged-in user.
 */
@Parcelize
data class User(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("last_name")
    var lastName: String? = null,
    @SerializedName("document")
    var document: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("telephone")
    var phone: String? = null,
    @SerializedName("birthday")
    var birthday: String? = null
) : Parcelable {

    /** Name and last name, the missing ones left out. */
    fun fullName(): String = listOfNotNull(name, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
