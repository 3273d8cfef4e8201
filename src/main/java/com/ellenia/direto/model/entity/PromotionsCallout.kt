/*
 * Wraps a promotional message with its type and icon keys, and parcels the three strings in one
 * fixed order that createFromParcel reads back. For display it maps the text to a highlighted
 * CharSequence, the icon key to a drawable and the type key to a CalloutType.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.gson.annotations.SerializedName

class PromotionsCallout(
    @SerializedName("text")
    var text: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("icon")
    var icon: String?) : Parcelable {

    private constructor() : this(
        text = null,
        type = null,
        icon = null
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionsCallout> {
            override fun createFromParcel(source: Parcel) = PromotionsCallout(
                text = source.readString(),
                type = source.readString(),
                icon = source.readString()
            )

            override fun newArray(size: Int): Array<PromotionsCallout?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(type)
        writeString(icon)
    }

    /**
     * Splitting on every tag yields three pieces only when the text has exactly two tags: "Get
     * <b>10%</b> off" gives "Get ", "10%" and " off", and the middle piece is colored with
     * AppSettings.instance.color and made bold. Text with no tag, one tag or more than two tags
     * comes back unchanged, tags included, and null text gives an empty string. Kotlin's split
     * keeps empty pieces at the edges, so "<b>x</b>" still gives three pieces.
     */
    fun getFormattedText(): CharSequence {
        // The part enclosed by a pair of tags is highlighted with the app color
        val tokens = text?.split("<[^>]*>".toRegex())
        return when (tokens?.size ?: 0) {
            3 -> {
                val tokensAsChain = arrayOf(
                    tokens?.get(0) ?: "",
                    tokens?.get(1)?.colored(AppSettings.instance.color)?.bold(),
                    tokens?.get(2) ?: ""
                )
                TextUtils.concat(*tokensAsChain)
            }
            else -> {
                text ?: ""
            }
        }
    }

    /**
     * The checks run in order and compare icon with the LoyaltyProgram.LoyaltyIcon values; a null
     * or unmatched key falls through to member_get_member.
     */
    fun getIconResId(): Int = when {
        icon == LoyaltyProgram.LoyaltyIcon.Default.value -> R.drawable.gift
        icon == LoyaltyProgram.LoyaltyIcon.Star.value -> R.drawable.star
        icon == LoyaltyProgram.LoyaltyIcon.Crown.value -> R.drawable.crown
        icon == LoyaltyProgram.LoyaltyIcon.Favorite.value -> R.drawable.favorite
        icon == LoyaltyProgram.LoyaltyIcon.Loyalty.value -> R.drawable.loyalty
        icon == LoyaltyProgram.LoyaltyIcon.SimpleLoyalty.value -> R.drawable.loyalty_program
        else -> R.drawable.member_get_member
    }

    enum class CalloutType(val value: String) {
        LoyaltyProgram("loyalty"),
        MemberGetMember("member_get_member"),
        Unknown("")
    }

    /**
     * Any type other than the two known values, null included, maps to Unknown.
     */
    fun getCalloutType(): CalloutType = when {
        type == CalloutType.LoyaltyProgram.value -> CalloutType.LoyaltyProgram
        type == CalloutType.MemberGetMember.value -> CalloutType.MemberGetMember
        else -> CalloutType.Unknown
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromotionsCallout) return false

        if (text != other.text) return false
        if (type != other.type) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PromotionsCallout(text=$text, type=$type, icon=$icon)"
    }
}
