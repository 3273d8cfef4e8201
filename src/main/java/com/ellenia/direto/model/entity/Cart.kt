package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * The cart of a store: its address (or takeout), schedule, observation, totals and the one benefit
 * it holds (a voucher, a loyalty reward or a member-get-member reward). Its items are in
 * CartWithItems; the cart that CartRepository.get hands out carries their list in [items].
 */
class Cart(
    @SerializedName("address")
    var address: Address? = null,
    @SerializedName("voucher")
    var voucher: Voucher? = null,
    @SerializedName("loyalty_reward")
    var loyaltyReward: Reward? = null,
    @SerializedName("member_get_member_reward")
    var memberGetMemberReward: Reward? = null,
    @SerializedName("subtotal")
    var subtotal: Double = 0.0,
    @SerializedName("total")
    var total: Double = 0.0,
    /** Scheduled time in millis; null or 0 means as soon as possible. */
    @SerializedName("scheduled_to")
    var scheduledTo: Long? = null,
    @SerializedName("observation")
    var observation: String? = null
) : Parcelable {

    /** The cart's item list (not kept with the cart: CartWithItems keeps it). */
    @Transient
    var items: List<ItemWithProperties>? = null

    /**
     * Only that a voucher is held; whether it applies is isVoucherApplicable.
     */
    val isVoucher: Boolean
        get() = voucher != null

    fun hasLoyaltyReward(): Boolean = loyaltyReward != null

    fun hasMemberGetMemberReward(): Boolean = memberGetMemberReward != null

    /**
     * Null, 0 and negative values all mean as soon as possible.
     */
    fun isScheduled(): Boolean = (scheduledTo ?: 0L) > 0L

    /**
     * Null unless scheduled, so 0 gives null rather than the epoch.
     */
    val scheduledTime: Calendar?
        get() = scheduledTo?.takeIf { isScheduled() }?.let { millis ->
            Calendar.getInstance().apply { timeInMillis = millis }
        }

    override fun describeContents(): Int = 0

    /**
     * Written in the order createFromParcel reads; items is not written, so a parcelled cart comes
     * back with null items.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(address, flags)
        parcel.writeParcelable(voucher, flags)
        parcel.writeParcelable(loyaltyReward, flags)
        parcel.writeParcelable(memberGetMemberReward, flags)
        parcel.writeDouble(subtotal)
        parcel.writeDouble(total)
        // writeValue keeps a null schedule apart from 0.
        parcel.writeValue(scheduledTo)
        parcel.writeString(observation)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Cart> {
            override fun createFromParcel(parcel: Parcel): Cart {
                val loader = Cart::class.java.classLoader
                return Cart(
                    address = parcel.readParcelable(loader),
                    voucher = parcel.readParcelable(loader),
                    loyaltyReward = parcel.readParcelable(loader),
                    memberGetMemberReward = parcel.readParcelable(loader),
                    subtotal = parcel.readDouble(),
                    total = parcel.readDouble(),
                    scheduledTo = parcel.readValue(loader) as Long?,
                    observation = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Cart?> = arrayOfNulls(size)
        }

        /**
         * A voucher applies from its minimum order, and when it names items only to a cart that
         * has one of them.
         */
        @JvmStatic
        fun isVoucherApplicable(subtotal: Double, items: List<Item>?, voucher: Voucher): Boolean {
            // A missing minimum counts as 0; with minimum 30.0 a subtotal of 29.9 fails.
            if (subtotal < (voucher.minimumOrderValue ?: 0.0)) return false
            val itemIds = voucher.itemIds
            // A voucher naming no items applies to any cart that meets the minimum.
            if (itemIds.isNullOrEmpty()) return true
            // A null cart item list fails a voucher that names items.
            return items?.any { itemIds.contains(it.id) } == true
        }
    }
}
