/*
 * Loyalty reward that Gson reads from JSON and that is passed between Android components as a
 * Parcelable. Server values stay as strings and are read on demand: the requirement and benefit
 * value are parsed to numbers with zero fallbacks, and the benefit type maps to RewardType.
 * getDiscountAmount yields a non-zero amount only when the reward is both applied and available,
 * and getDiscountText formats that amount. writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order. withApplied builds a copy with a different applied
 * flag.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.marieMarieBakery.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class Reward(
    @SerializedName("id")
    var id: Long?,
    @Expose(serialize = false)
    var isApplied: Boolean?,
    @SerializedName("benefit_type")
    var benefitTypeString: String?,
    @SerializedName("benefit_value")
    var benefitValueString: String?,
    @SerializedName("benefit_text")
    var benefitText: String?,
    @SerializedName("label_text")
    var labelText: String?,
    @SerializedName("requirement")
    var requirementString: String?,
    @SerializedName("requirement_type")
    var requirementTypeString: String?,
    @SerializedName("is_available")
    var isAvailable: Boolean?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A nullable id or boolean is
     * preceded by a presence int, where 0 means null. For example, isApplied = false is written as
     * 1 then 0 and read back as false.
     */
    private constructor(parcel: Parcel) : this(
        id = if (parcel.readInt() == 0) null else parcel.readLong(),
        isApplied = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        benefitTypeString = parcel.readString(),
        benefitValueString = parcel.readString(),
        benefitText = parcel.readString(),
        labelText = parcel.readString(),
        requirementString = parcel.readString(),
        requirementTypeString = parcel.readString(),
        isAvailable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    /**
     * A null or non-integer requirement becomes 0, which getDescription treats as having no
     * requirement; "2.5" gives 0 here but 2.5 from requirementDouble.
     */
    val requirementInt: Int
        get() = requirementString?.toIntOrNull() ?: 0

    val requirementDouble: Double
        get() = requirementString?.toDoubleOrNull() ?: 0.0

    /**
     * An unparsable benefit value becomes 0.0, so fixed and percent discounts become zero.
     */
    private val benefitValue: Double
        get() = benefitValueString?.toDoubleOrNull() ?: 0.0

    /**
     * Each value is compared with the lowercased benefit_type; a null or unlisted type falls to
     * Unknown.
     */
    enum class RewardType(val value: String) {
        Percent("percentage"),
        FixedValue("fixed_value"),
        FreeShipping("shipping"),
        Custom("menu_item"),
        Unknown("")
    }

    /**
     * Returns null when there is no benefit text. A requirement of 0 selects the zero template;
     * otherwise the requirement is passed as text together with the benefit.
     */
    fun getDescription(): String? {
        val requirement = requirementInt
        val benefit = benefitText ?: return null

        return if (requirement == 0) {
            DeliveryApplication.getInstance().getString(R.string.step_reward_zero, benefit)
        } else {
            DeliveryApplication.getInstance().getString(R.string.step_reward_other, requirement.toString(), benefit)
        }
    }

    fun getRewardType(): RewardType {
        return when (benefitTypeString?.lowercase(Locale.getDefault())) {
            RewardType.Percent.value -> RewardType.Percent
            RewardType.FixedValue.value -> RewardType.FixedValue
            RewardType.FreeShipping.value -> RewardType.FreeShipping
            RewardType.Custom.value -> RewardType.Custom
            else -> RewardType.Unknown
        }
    }

    /**
     * Both flags must be exactly true; null counts as false.
     */
    fun isApplicable(): Boolean {
        return isApplied == true && isAvailable == true
    }

    /**
     * Percent and fixed rewards show the formatted discount through the minus_x string, which is
     * the formatted zero when the reward is not applicable; other types show the raw benefit
     * value, or an empty string.
     */
    fun getDiscountText(total: Double) : String {
        return if (getRewardType() == RewardType.FixedValue || getRewardType() == RewardType.Percent)
            DeliveryApplication.getInstance().getString(R.string.minus_x,getDiscountAmount(total).formatPrice())
        else
            benefitValueString ?: ""
    }

    /**
     * Example: with a total of 80.0 and a Percent reward of "10", the discount is 80 * 0.1 = 8.0;
     * a FixedValue reward of "15" on a total of 10.0 is capped to 10.0.
     */
    fun getDiscountAmount(total: Double): Double {

        var discount: Double = 0.0

        if (!isApplicable()) return discount

        when (getRewardType()) {
            RewardType.FixedValue -> discount = benefitValue
            RewardType.Percent -> discount = total * (benefitValue / 100)
            else -> discount = 0.0
        }
        // Caps the discount at the order total.
        return discount.coerceAtMost(total)
    }

    fun isFreeShipping(): Boolean {
        return getRewardType() == RewardType.FreeShipping
    }

    /**
     * Every field starts as null.
     */
    private constructor() : this(null, null, null, null, null, null, null, null, null)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {

        if (id != null) {
            out.writeInt(1)
            out.writeLong(id!!)
        } else {
            out.writeInt(0)
        }
        if (isApplied != null) {
            out.writeInt(1)
            out.writeInt(if (isApplied!!) 1 else 0)
        } else {
            out.writeInt(0)
        }
        out.writeString(benefitTypeString)
        out.writeString(benefitValueString)
        out.writeString(benefitText)
        out.writeString(labelText)
        out.writeString(requirementString)
        out.writeString(requirementTypeString)
        if (isAvailable != null) {
            out.writeInt(1)
            out.writeInt(if (isAvailable!!) 1 else 0)
        } else {
            out.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Reward> {
            override fun newArray(size: Int) = arrayOfNulls<Reward>(size)

            override fun createFromParcel(parcel: Parcel): Reward {
                return Reward(parcel)
            }
        }

        @JvmStatic
        fun withApplied(original: Reward, isApplied: Boolean?): Reward =
            Reward(
                id = original.id,
                isApplied = isApplied,
                benefitTypeString = original.benefitTypeString,
                benefitValueString = original.benefitValueString,
                benefitText = original.benefitText,
                labelText = original.labelText,
                requirementString = original.requirementString,
                requirementTypeString = original.requirementTypeString,
                isAvailable = original.isAvailable
            )
    }
}
