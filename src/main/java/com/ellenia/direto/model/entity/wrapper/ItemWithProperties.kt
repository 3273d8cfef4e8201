package com.ellenia.direto.model.entity.wrapper

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Property
import com.google.gson.annotations.SerializedName

/**
 * A line of the cart: the item with the properties (options) and sub-items (flavours) chosen for
 * it.
 */
class ItemWithProperties(
    @SerializedName("item")
    var item: Item?,
    @SerializedName("sub_items")
    var subItems: List<Item>,
    @SerializedName("properties")
    var properties: List<Property>?
) : Parcelable {

    /**
     * The item carrying its chosen properties and sub-items, as it is priced and sent.
     */
    fun toItem(): Item? = item?.copy(
        properties = properties.orEmpty().toMutableList(),
        items = subItems.toMutableList()
    )

    override fun describeContents(): Int = 0

    /**
     * item is written as a Parcelable and both lists through writeList. The order must match
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(item, flags)
        parcel.writeList(subItems)
        parcel.writeList(properties)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemWithProperties> {
            override fun createFromParcel(parcel: Parcel): ItemWithProperties {
                // The class loader lets readParcelable and readArrayList rebuild the Item and
                // Property elements.
                val loader = ItemWithProperties::class.java.classLoader
                // Read in the write order: item, then sub-items, then properties.
                val item: Item? = parcel.readParcelable(loader)
                // writeList keeps a null list null
                @Suppress("UNCHECKED_CAST")
                val subItems = parcel.readArrayList(loader) as ArrayList<Item>
                // properties may come back null when it was written null.
                @Suppress("UNCHECKED_CAST")
                val properties = parcel.readArrayList(loader) as ArrayList<Property>?
                return ItemWithProperties(item, subItems, properties)
            }

            override fun newArray(size: Int): Array<ItemWithProperties?> = arrayOfNulls(size)
        }
    }
}
