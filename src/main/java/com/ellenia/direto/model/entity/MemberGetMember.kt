package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The member-get-member offer: the reward a user gets for a friend's first order.
 */
@Parcelize
data class MemberGetMember(
    @SerializedName("is_active")
    var active: Boolean?,
    @SerializedName("reward")
    var reward: Reward?
) : Parcelable {

    fun isActive(): Boolean = active == true
}
