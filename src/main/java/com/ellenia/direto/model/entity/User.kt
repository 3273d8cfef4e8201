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
    @SerializedName("document")
    var document: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("telephone")
    var phone: String? = null,
    @SerializedName("birthday")
    var birthday: String? = null
) : Parcelable {

    /** The name, whole as the user gives it at sign-up and in the profile, where it is saved so. */
    fun fullName(): String = name.orEmpty()
}
