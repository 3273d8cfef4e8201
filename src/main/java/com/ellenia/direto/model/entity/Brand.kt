/*
 * Holds one brand parsed from JSON under Gson field names and carries it between Android
 * components as a Parcelable. isFilterable and sortLabel both read redirectType to choose
 * filtering behaviour and a localized sort label. writeToParcel and Creator.createFromParcel are a
 * pair that must write and read the fields in the same order. Each nullable non-string field is
 * preceded by a 1/0 int flag so that null survives the round trip.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.marieMarieBakery.R
import com.google.gson.annotations.SerializedName

class Brand(
        @SerializedName("id") var brandId: Long?,
        @SerializedName("name") var name: String,
        @SerializedName("encoded_name") var encodedName: String,
        @SerializedName("cover_photo") var coverPhoto: String,
        @SerializedName("logo_photo") var logoPhoto: String,
        @SerializedName("show_store_chooser_by_location") var showStoreChooserByLocation: Boolean?,
        @SerializedName("redirect_type") var redirectType: String?,
        @SerializedName("brands_setting") var brandSetting: BrandSetting?,
        @SerializedName("stores") var stores: List<Store>?
) : Parcelable {

    /**
     * False only for "FILTER_BY_NEAREST" and "FILTER_BY_CHEAPEST_FEE"; any other value, including
     * null and "CHEAPEST_FEE", gives true.
     */
    val isFilterable: Boolean
        get() = redirectType != "FILTER_BY_NEAREST" && redirectType != "FILTER_BY_CHEAPEST_FEE"

    /**
     * Both cheapest-fee values pick the cheapest-store string, and every other value, including
     * null, falls back to the nearest-store string, read through the application singleton.
     */
    val sortLabel: String
        get() = if (redirectType == "CHEAPEST_FEE" || redirectType == "FILTER_BY_CHEAPEST_FEE")
            DeliveryApplication.getInstance().resources.getString(R.string.search_cheapest_store)
        else
            DeliveryApplication.getInstance().resources.getString(R.string.search_nearest_store)

    private constructor() : this(null, "", "", "", "", true, "", null, null)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout: flagged id, four strings, flagged boolean as 0/1, redirectType, flagged inline
     * BrandSetting, then a flagged store list written as a count followed by each store. Any
     * change here needs the same change in Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (brandId != null) {
            dest.writeInt(1)
            dest.writeLong(brandId!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(name)
        dest.writeString(encodedName)
        dest.writeString(coverPhoto)
        dest.writeString(logoPhoto)
        if (showStoreChooserByLocation != null) {
            dest.writeInt(1)
            dest.writeInt((if (showStoreChooserByLocation!!) 1 else 0))
        } else {
            dest.writeInt(0)
        }
        dest.writeString(redirectType)
        if (brandSetting != null) {
            dest.writeInt(1)
            brandSetting!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (stores != null) {
            dest.writeInt(1)
            dest.writeInt(stores!!.size)
            for (store in stores!!) {
                // writeParcelable writes the class name ahead of the data, which readParcelable
                // needs to rebuild each Store.
                dest.writeParcelable(store, flags)
            }
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Compares all nine properties, so store lists match element by element through Store
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Brand) return false

        val brand = other as Brand?
        return brandId == brand!!.brandId &&
                name == brand.name &&
                encodedName == brand.encodedName &&
                coverPhoto == brand.coverPhoto &&
                logoPhoto == brand.logoPhoto &&
                showStoreChooserByLocation == brand.showStoreChooserByLocation &&
                redirectType == brand.redirectType &&
                brandSetting == brand.brandSetting &&
                stores == brand.stores
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals compares, using the multiplier 31 and 0 for null, so
        // equal brands hash alike.
        var result = if (brandId != null) brandId!!.hashCode() else 0
        result = 31 * result + name.hashCode()
        result = 31 * result + encodedName.hashCode()
        result = 31 * result + coverPhoto.hashCode()
        result = 31 * result + logoPhoto.hashCode()
        result = 31 * result + if (showStoreChooserByLocation != null) showStoreChooserByLocation.hashCode() else 0
        result = 31 * result + if (redirectType != null) redirectType.hashCode() else 0
        result = 31 * result + if (brandSetting != null) brandSetting.hashCode() else 0
        result = 31 * result + if (stores != null) stores.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Brand(id=$brandId, name=$name, encoded_name=$encodedName, cover_photo=$coverPhoto, logoPhoto=$logoPhoto, show_store_chooser_by_location=$showStoreChooserByLocation, redirect_type=$redirectType, brandSettings=$brandSetting, stores=$stores)"
    }

    class Creator : Parcelable.Creator<Brand> {
        override fun createFromParcel(source: Parcel): Brand {

            // A nonzero flag means the value follows; a zero flag means null, and nothing else was
            // written for that field.
            val brandId: Long? = if (source.readInt() != 0) source.readLong() else null
            val name = source.readString()
            val encodedName = source.readString()
            val coverPhoto = source.readString()
            val logoPhoto = source.readString()
            val showStoreChooserByLocation: Boolean? = if (source.readInt() != 0) source.readInt() != 0 else null
            val redirectType = source.readString()
            val brandSettings: BrandSetting? = if (source.readInt() != 0) BrandSetting.CREATOR.createFromParcel(source) else null
            var stores: MutableList<Store>? = null
            if (source.readInt() != 0) {
                val storesLength = source.readInt()
                stores = ArrayList<Store>(storesLength)
                // Counts down from storesLength to 1, so it reads storesLength entries; a length
                // of 0 gives an empty list rather than null.
                for (i in storesLength downTo 1) {
                    // The class loader of Brand resolves the Store class name written by
                    // writeParcelable, and the !! throws on a null entry.
                    stores.add(source.readParcelable(Brand::class.java.classLoader)!!)
                }
            }

            return Brand(
                    brandId,
                    name!!,
                    encodedName!!,
                    coverPhoto!!,
                    logoPhoto!!,
                    showStoreChooserByLocation,
                    redirectType,
                    brandSettings,
                    stores)
        }

        override fun newArray(size: Int): Array<Brand?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Brand> = Creator()
    }
}
