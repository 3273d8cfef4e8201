package com.ellenia.direto.viewmodel.data

import android.os.Parcelable
import androidx.annotation.ColorInt
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * What the "can't add this item" sheet is opened with (ViewModel, passed as the fragment's
 * "view_model_data" argument) and what it shows (View).
 */
sealed class ItemErrorData {

    /**
     * canSchedule: the store has business hours the order can be scheduled into; hasScheduling:
     * the cart already has a scheduled time; itemMap: the item's availability windows by day of
     * week; extraData: handed back to the parent when the item is given up (the cart item id).
     */
    @Parcelize
    data class ViewModel(
        val canSchedule: Boolean,
        val actionType: ItemErrorDialogViewModel.ActionType,
        val extraData: Serializable? = null,
        val hasTakeout: Boolean = false,
        val storeIsOpen: Boolean = false,
        val nextBusinessHour: String? = null,
        val storeAddress: String? = null,
        val itemMap: Map<Int, CharSequence>? = null,
        val dismissText: String? = null,
        @ColorInt val color: Int? = null,
        val availableAt: String? = null,
        val hasScheduling: Boolean = false
    ) : ItemErrorData(), Parcelable

    /**
     * Unlike the ViewModel, every field here but extraData is non-null, so absent texts, the
     * colour, the map and availableAt must be given values when this is built. It is not
     * Parcelable and is not passed as an argument.
     */
    data class View(
        val title: String,
        val messageText: CharSequence,
        val itemMap: Map<Int, CharSequence>,
        val actionText: String,
        val takeoutText: String,
        val dismissText: String,
        @ColorInt val color: Int,
        val actionType: ItemErrorDialogViewModel.ActionType,
        val extraData: Serializable?,
        val availableAt: String
    ) : ItemErrorData()
}
