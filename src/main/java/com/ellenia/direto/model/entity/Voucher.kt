package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Locale

/**
 * A voucher code as the backend returns it. Its benefit is a fixed value, a percentage or free
 * shipping, from a minimum order and, when it names items, only on those items.
 */
@Parcelize
data class Voucher(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("discount_text")
    var discountText: String? = null,
    @SerializedName("benefit_type")
    var benefitType: String? = null,
    @SerializedName("benefit_value")
    var benefitValue: Double? = null,
    @SerializedName("minimum_order_value")
    var minimumOrderValue: Double? = null,
    @SerializedName("items_ids")
    var itemIds: List<Long>? = null,
    /** Set when the voucher was checked against the cart it is on. */
    @Expose(serialize = false)
    var isValid: Boolean = false
) : Parcelable {

    /**
     * Lowercases benefitType in the default locale before matching Reward's values. An unknown or
     * missing type is Unknown, which gives no discount.
     */
    private val rewardType: Reward.RewardType
        get() = when (benefitType?.lowercase(Locale.getDefault())) {
            Reward.RewardType.Percent.value -> Reward.RewardType.Percent
            Reward.RewardType.FixedValue.value -> Reward.RewardType.FixedValue
            Reward.RewardType.FreeShipping.value -> Reward.RewardType.FreeShipping
            else -> Reward.RewardType.Unknown
        }

    val isFixedValue: Boolean
        get() = rewardType == Reward.RewardType.FixedValue

    val isFreeShipping: Boolean
        get() = rewardType == Reward.RewardType.FreeShipping

    /**
     * Only a voucher valid for the cart gives its benefit.
     */
    fun isApplied(): Boolean = isValid

    fun isDiscount(): Boolean = rewardType == Reward.RewardType.FixedValue || rewardType == Reward.RewardType.Percent

    /**
     * Falls back to the code when there is no label.
     */
    fun title(): String = label ?: code ?: ""

    /**
     * Falls back to discountText when there is no description.
     */
    fun description(): String = description ?: discountText ?: ""

    /**
     * Items the voucher applies to: all of them when it names none.
     */
    private fun appliesTo(item: Item): Boolean = itemIds.isNullOrEmpty() || itemIds?.contains(item.id) == true

    /**
     * The discount on the subtotal, or on the named items only. A fixed value never exceeds that
     * base (30.0 off 20.0 gives 20.0); a percentage is taken from it (10 of 50.0 gives 5.0).
     */
    fun getDiscountAmount(subtotal: Double, items: List<Item>?): Double {
        // A voucher not checked against the cart gives 0.0, whatever its benefit.
        if (!isApplied()) return 0.0
        // With named items, the base is the sum of those items' prices. A null items list or no
        // matching item gives a base of 0.0, and so a discount of 0.0.
        val base = if (itemIds.isNullOrEmpty()) subtotal
        else items.orEmpty().filter { appliesTo(it) }.sumOf { it.calculatePrice() }
        val value = benefitValue ?: 0.0
        // Free shipping and Unknown give 0.0 here.
        val discount = when (rewardType) {
            Reward.RewardType.FixedValue -> value
            Reward.RewardType.Percent -> base * value / 100
            else -> 0.0
        }
        // A negative benefitValue ends as 0.0.
        return discount.coerceIn(0.0, base)
    }
}
