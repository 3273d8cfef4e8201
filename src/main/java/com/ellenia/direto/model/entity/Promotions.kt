package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The store's promotions for the user: its loyalty program, the member-get-member offer, a coupon
 * and the callout the menu header shows.
 */
@Parcelize
data class Promotions(
    @SerializedName("loyalty_program")
    var loyaltyProgram: LoyaltyProgram?,
    @SerializedName("member_get_member")
    var memberGetMember: MemberGetMember?,
    @SerializedName("coupon")
    var coupon: Voucher?,
    @SerializedName("callout")
    var callout: PromotionsCallout?
) : Parcelable
