package com.ellenia.direto.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A promotion the user redeemed on a Flutter screen: its kind and the reward or voucher code.
 */
@Parcelize
data class RewardInfo(
    var promotionType: String?,
    var rewardId: Long?,
    var voucherCode: String?
) : Parcelable {

    /**
     * Each value is a promotion_type string the map may carry.
     */
    enum class Promotion(val value: String) {
        Loyalty("loyalty"),
        MemberGetMember("member_get_member"),
        Voucher("voucher"),
        None("")
    }

    /**
     * These keys must match the ones the Dart side puts in the map.
     */
    companion object {
        private const val PROMOTION_TYPE = "promotion_type"
        /**
         * toLong truncates, so a reward_id sent as 7 or as 7.9 both become 7.
         */
        private const val REWARD_ID = "reward_id"
        private const val VOUCHER_CODE = "voucher_code"

        /**
         * Reads the map the Dart side sends; a number of any kind is taken as the reward id and a
         * missing or mistyped value is left null.
         */
        @JvmStatic
        fun fromMap(map: HashMap<*, *>): RewardInfo = RewardInfo(
            promotionType = map[PROMOTION_TYPE] as? String,
            rewardId = (map[REWARD_ID] as? Number)?.toLong(),
            voucherCode = map[VOUCHER_CODE] as? String
        )
    }
}
