package com.ellenia.direto.viewmodel.data

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * What the new-card screen shows besides the card's fields.
 */
sealed class NewCardData {

    /**
     * A round button of the card form (back or next): its colour and icon.
     */
    data class ViewPagerButton(@ColorInt val color: Int, val icon: Drawable) : NewCardData()

    /**
     * A field (0 number, 1 holder, 2 expiry, 3 CVV) that did not validate, and why.
     */
    data class Error(val field: Int, val message: String) : NewCardData()
}
