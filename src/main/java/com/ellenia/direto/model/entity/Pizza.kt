package com.ellenia.direto.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A pizza item being built: its flavours (the item's sub-items, savory or sweet by type) and the
 * flavours chosen so far.
 */
@Parcelize
class Pizza(
    var item: Item?,
    var selectedItems: MutableList<Item>? = null
) : Parcelable {

    /**
     * Rebuilt from the item's sub-items on every read. The type match ignores case, and a sub-item
     * of neither type is in neither list.
     */
    val savory: List<Item>?
        get() = item?.items?.filter { it.type.equals(TYPE_SAVORY, ignoreCase = true) }

    val sweet: List<Item>?
        get() = item?.items?.filter { it.type.equals(TYPE_SWEET, ignoreCase = true) }

    fun hasSavory(): Boolean = !savory.isNullOrEmpty()

    fun hasSweet(): Boolean = !sweet.isNullOrEmpty()

    /**
     * The price of one pizza without its flavours: its own price plus its chosen options.
     */
    fun calculateBasePrice(): Double =
        item?.copy(amount = 1, items = mutableListOf())?.calculatePrice() ?: 0.0

    companion object {
        const val TYPE_SAVORY = "SAVORY"
        const val TYPE_SWEET = "SWEET"
    }
}
