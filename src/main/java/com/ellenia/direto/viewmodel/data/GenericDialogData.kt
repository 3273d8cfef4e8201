package com.ellenia.direto.viewmodel.data

import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * What the generic bottom sheet is opened with (ViewModel, passed as the fragment's
 * "param_generic_dialog_data" argument) and what it shows (View).
 */
sealed class GenericDialogData {

    /**
     * The action button (actionText) hands request back to the parent screen. The negative button
     * (negativeText, in negativeColor) only closes the sheet, unless the sheet carries data: then
     * it hands request back with the data (e.g. the cart item to remove). An empty actionText
     * leaves the sheet without an action button.
     */
    @Parcelize
    data class ViewModel(
        val isBlocking: Boolean,
        val title: String,
        val description: String,
        val actionText: String,
        val negativeText: String,
        @ColorInt val negativeColor: Int?,
        val request: String,
        val data: Serializable?
    ) : GenericDialogData(), Parcelable {

        /**
         * The short form is not blocking, has no negative colour and carries no data, so the
         * negative button only closes the sheet.
         */
        constructor(title: String, description: String, actionText: String, negativeText: String, request: String) :
                this(false, title, description, actionText, negativeText, null, request, null)
    }

    /**
     * This is not Parcelable, since its buttons hold lambdas. Only the ViewModel form goes into
     * the fragment's arguments.
     */
    data class View(
        val isBlocking: Boolean,
        val bottomSheetButton: Button,
        val negativeButton: Button
    ) : GenericDialogData()

    /**
     * A button of the sheet; onClick runs before the sheet closes.
     */
    data class Button(
        val text: String,
        @ColorInt val color: Int?,
        val onClick: (() -> Unit)?
    )
}
