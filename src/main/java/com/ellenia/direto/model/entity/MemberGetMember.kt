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
    var reward: Reward?,
    /**
     * What a referral earns (shown on the card, e.g. its amount).
     */
    @SerializedName("incentive")
    var incentive: Reward? = null,
    @SerializedName("is_referrer")
    var isReferrer: Boolean? = null
) : Parcelable {

    /**
     * A null active counts as inactive; only an explicit true enables the offer.
     */
    fun isActive(): Boolean = active == true

    /**
     * The user has a reward from referrals to use in the cart.
     */
    fun hasUnlockedReward(): Boolean = reward != null
}
