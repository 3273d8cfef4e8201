package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose compound drawables (start, top, end, bottom) can be changed together.
 */
class DeliveryTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun drawables(): Drawables = Drawables()

    inner class Drawables {

        // Covers both the relative and the absolute drawables; mutate() keeps the filter off other
        // views that use the same drawable resource. Null clears the filter.
        fun setColorFilter(colorFilter: ColorFilter?) {
            (compoundDrawablesRelative + compoundDrawables).forEach { it?.mutate()?.colorFilter = colorFilter }
        }
    }
}
