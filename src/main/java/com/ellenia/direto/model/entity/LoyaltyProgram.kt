/*
 * Holds a loyalty program parsed from JSON by Gson and turns its raw strings into enums, drawables
 * and styled text for display. loyaltyType and iconResId map the baseCountType and icon strings
 * onto fixed values, with a fallback for any string that doesn't match. displayText builds a
 * pluralized, colored points summary for a logged-in user of a Points program who has approved
 * points, and shows the plain description otherwise. The program travels between components as a
 * Parcelable, with writeToParcel and Creator.createFromParcel keeping one field order. Rewards and
 * progress are written inline and read back through their own CREATOR objects.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.trimmed
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode, toString and copy cover the eleven constructor properties
 * only, and derived values such as displayText are left out.
 */
data class LoyaltyProgram(
    @SerializedName("icon") var icon: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("base_count_type") var baseCountType: String?,
    @SerializedName("value_base_count") var valueBaseCount: Double?,
    @SerializedName("benefit_highlight_text") var benefitHighlightText: String?,
    @SerializedName("should_show_benefit_highlight_text") var shouldShowBenefitHighlightText: Boolean?,
    @SerializedName("disable_period_six_hours") var disablePeriodSixHours: Boolean?,
    @SerializedName("available_rewards") var availableRewards: List<Reward>?,
    @SerializedName("redeemable_rewards") var redeemableRewards: List<Reward>?,
    @SerializedName("user_progress") var userProgress: LoyaltyUserProgress?
) : Parcelable {

    /**
     * Each value holds the baseCountType string it matches, and loyaltyType returns Unknown for
     * any string not listed, null included.
     */
    enum class LoyaltyType(val value: String) {
        Returning("returning"),
        Progressive("progressive"),
        Points("points"),
        SpentMoneyMinimumValue("spent_money_minimum_value"),
        SpentMoneyAccumulatedValue("spent_money_accumulated_value"),
        Unknown("")
    }

    enum class LoyaltyIcon(val value: String) {
        Default("default"),
        Star("star"),
        Crown("crown"),
        Favorite("favorite"),
        Loyalty("loyalty"),
        SimpleLoyalty("simple_loyalty")
    }

    val loyaltyType: LoyaltyType
        get() {
            // Matches on each enum's value string rather than on its name, so "points" gives
            // Points while "POINTS" or "Points" gives Unknown.
            return when (baseCountType) {
                LoyaltyType.Returning.value -> LoyaltyType.Returning
                LoyaltyType.Progressive.value -> LoyaltyType.Progressive
                LoyaltyType.SpentMoneyMinimumValue.value -> LoyaltyType.SpentMoneyMinimumValue
                LoyaltyType.SpentMoneyAccumulatedValue.value -> LoyaltyType.SpentMoneyAccumulatedValue
                LoyaltyType.Points.value -> LoyaltyType.Points
                else -> LoyaltyType.Unknown
            }
        }

    val iconResId: Int
        get() {
            // SimpleLoyalty and any unmatched or null icon both resolve to the loyalty_program
            // drawable.
            return when (icon) {
                LoyaltyIcon.Default.value -> R.drawable.gift
                LoyaltyIcon.Star.value -> R.drawable.star
                LoyaltyIcon.Crown.value -> R.drawable.crown
                LoyaltyIcon.Favorite.value -> R.drawable.favorite
                LoyaltyIcon.Loyalty.value -> R.drawable.loyalty
                LoyaltyIcon.SimpleLoyalty.value -> R.drawable.loyalty_program
                else -> R.drawable.loyalty_program
            }
        }

    val displayText: CharSequence
        get() {
            // The styled form needs all three conditions: a Points program, a logged-in user and
            // approved above 0.0. If any of them fails, the getter returns description, or an
            // empty string when description is null. Login state and resources are read again on
            // every access.
            if (loyaltyType == LoyaltyType.Points && UserRepository.isLoggedIn() && (userProgress?.approved ?: 0.0) > 0.0) {
                return userProgress?.let {
                    // approved is truncated to an Int here, so 0.5 passes the outer check but
                    // gives 0, which selects the make-an-order text and shows 0 points.
                    val pointsDescription = if ((it.approved?.toInt() ?: 0) > 0) {
                        it.pointsText?.trimmed()
                    } else {
                        DeliveryApplication.getInstance()
                            .resources
                            .getString(R.string.make_an_order_to_start_accumulating)
                            .trimmed()
                    }

                    // TextUtils.concat keeps the color and bold spans. For 12 approved points the
                    // result is the x_points plural, with 12 as both quantity and format argument,
                    // then a space, the accumulated plural, a newline and pointsDescription.
                    TextUtils.concat(
                        TextUtils.concat(
                            (it.approved?.toInt() ?: 0).let { points ->
                                DeliveryApplication.getInstance().resources
                                .getQuantityString(
                                    R.plurals.x_points,
                                    points,
                                    points
                                )
                            }.colored(AppSettings.instance.color).bold(),
                            " ",
                            DeliveryApplication.getInstance().resources.getQuantityString(
                                R.plurals.accumulated,
                                it.approved?.toInt() ?: 0
                            )
                        ), "\n", pointsDescription
                    )
                } ?: ""
            }

            return description ?: ""
        }

    /**
     * False for SpentMoneyMinimumValue and Points, and true for every other type, Unknown
     * included.
     */
    val canShowProgress: Boolean
        get() = (loyaltyType != LoyaltyType.SpentMoneyMinimumValue && loyaltyType != LoyaltyType.Points)

    /**
     * A null userProgress counts as not completed.
     */
    val isUserProgressCompleted: Boolean
        get() = userProgress?.isRewardAvailable ?: false

    private constructor() : this(null, null, null, null, null, null, null, null, null, null, null)

    override fun describeContents(): Int = 0

    /**
     * Layout: four strings, flagged valueBaseCount, benefitHighlightText, two flagged booleans
     * written as 0/1, two flagged reward lists each written as a count followed by the inline
     * rewards, then flagged inline userProgress. Strings need no flag because writeString carries
     * null itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(baseCountType)
        if (valueBaseCount != null) {
            dest.writeInt(1)
            dest.writeDouble(valueBaseCount!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(benefitHighlightText)
        if (shouldShowBenefitHighlightText != null) {
            dest.writeInt(1)
            dest.writeInt(if (shouldShowBenefitHighlightText!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (disablePeriodSixHours != null) {
            dest.writeInt(1)
            dest.writeInt(if (disablePeriodSixHours!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (availableRewards != null) {
            dest.writeInt(1)
            dest.writeInt(availableRewards!!.size)
            for (reward in availableRewards!!) {
                // No class name is written here, so the reader must use Reward.CREATOR directly
                // instead of readParcelable.
                reward.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (redeemableRewards != null) {
            dest.writeInt(1)
            dest.writeInt(redeemableRewards!!.size)
            for (reward in redeemableRewards!!) {
                reward.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (userProgress != null) {
            dest.writeInt(1)
            userProgress!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<LoyaltyProgram> {
        override fun createFromParcel(source: Parcel): LoyaltyProgram {
            var icon: String? = source.readString()
            var name: String? = source.readString()
            var description: String? = source.readString()
            var baseCountType: String? = source.readString()
            // Each flagged read takes the flag int first and reads the value only when the flag is
            // nonzero, mirroring writeToParcel.
            var valueBaseCount: Double? = if (source.readInt() != 0) source.readDouble() else null
            var benefitHighlightText: String? = source.readString()
            var shouldShowBenefitHighlightText: Boolean? = if (source.readInt() != 0) source.readInt() != 0 else null
            var disablePeriodSixHours: Boolean? = if (source.readInt() != 0) source.readInt() != 0 else null
            var availableRewardsSize: Int
            var availableRewards: MutableList<Reward>? = null
            if (source.readInt() != 0) {
                availableRewardsSize = source.readInt()
                availableRewards = ArrayList<Reward>(availableRewardsSize)
                // Decrements to 0, so it reads exactly availableRewardsSize rewards; a size of 0
                // gives an empty list, which stays distinct from the null signalled by flag 0.
                while (availableRewardsSize != 0) {
                    availableRewards.add(Reward.CREATOR.createFromParcel(source))
                    --availableRewardsSize
                }
            }
            var redeemableRewards: MutableList<Reward>? = null
            if (source.readInt() != 0) {
                val size = source.readInt()
                redeemableRewards = ArrayList<Reward>(size)
                // Same counted read as for availableRewards, counting down a copy of size.
                var counter = size
                while (counter != 0) {
                    redeemableRewards.add(Reward.CREATOR.createFromParcel(source))
                    --counter
                }
            }
            // Read last because writeToParcel writes userProgress last; it is rebuilt through
            // LoyaltyUserProgress.CREATOR to match the inline write.
            var userProgress: LoyaltyUserProgress? = if (source.readInt() != 0) LoyaltyUserProgress.CREATOR.createFromParcel(source) else null

            return LoyaltyProgram(
                icon,
                name,
                description,
                baseCountType,
                valueBaseCount,
                benefitHighlightText,
                shouldShowBenefitHighlightText,
                disablePeriodSixHours,
                availableRewards,
                redeemableRewards,
                userProgress
            )
        }

        override fun newArray(size: Int): Array<LoyaltyProgram?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LoyaltyProgram> = Creator()
    }
}
