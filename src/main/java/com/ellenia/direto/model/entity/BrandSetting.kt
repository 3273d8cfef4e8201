/*
 * Describes how the brand presents itself, read from backend JSON, with the primary colour parsed
 * from its text on every read. Parceling and equality are written by hand over the same five
 * stored fields. primaryColor is derived, so it is neither parceled nor compared.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.utils.ColorUtil
import com.google.gson.annotations.SerializedName

/**
 * How the brand shows itself: its colour, logo shape, name and brand selector, and its type
 * ("BRAND" for a brand of its own).
 */
class BrandSetting(
    @SerializedName("primary_color")
    var primaryColorText: String?,
    @SerializedName("logo_is_square")
    var logoIsSquare: Boolean?,
    @SerializedName("show_name")
    var showName: Boolean?,
    @SerializedName("show_brand_selector")
    var showBrandSelector: Boolean?,
    @SerializedName("type")
    var type: String?
) : Parcelable {

    /** The primary colour; black when it is missing or not a colour. */
    val primaryColor: Int
        get() = ColorUtil.parseColor(primaryColorText)

    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel, whose constructor arguments follow this sequence;
     * writeValue keeps null Booleans null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(primaryColorText)
        parcel.writeValue(logoIsSquare)
        parcel.writeValue(showName)
        parcel.writeValue(showBrandSelector)
        parcel.writeString(type)
    }

    /**
     * Two settings with the same five stored values are equal, and then also share primaryColor,
     * since it comes from primaryColorText.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrandSetting) return false
        return primaryColorText == other.primaryColorText &&
                logoIsSquare == other.logoIsSquare &&
                showName == other.showName &&
                showBrandSelector == other.showBrandSelector &&
                type == other.type
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, with null counted as 0, so equal settings hash alike;
        // with all five fields null the result stays 0.
        var result = primaryColorText?.hashCode() ?: 0
        result = 31 * result + (logoIsSquare?.hashCode() ?: 0)
        result = 31 * result + (showName?.hashCode() ?: 0)
        result = 31 * result + (showBrandSelector?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BrandSetting> {
            override fun createFromParcel(parcel: Parcel): BrandSetting {
                // Needed by readValue to rebuild the boxed Booleans.
                val loader = BrandSetting::class.java.classLoader
                return BrandSetting(
                    parcel.readString(),
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BrandSetting?> = arrayOfNulls(size)
        }
    }
}
