/*
 * Builds a button whose padding comes from the per-side padding attributes in XML, or from
 * dimension resources for any side left unset. The padding is worked out once, during
 * construction. From Lollipop on, the button also clips its drawing to the outline given by
 * CustomViewOutlineProvider.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.ellenia.marieMarieBakery.R

class RoundCornersButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    init {
        setupPadding(attrs)

        // outlineProvider and clipToOutline exist only from API 21, so older devices draw the
        // button without clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = CustomViewOutlineProvider()
            clipToOutline = true
        }
    }

    private fun setupPadding(attrs: AttributeSet?) {
        // Indices into this array are used below: 0 left, 1 top, 2 right, 3 bottom, so reordering
        // it breaks the lookups.
        val attrsSet = arrayOf(
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom).toIntArray()
        // Only the four per-side attributes are read, and each side falls back on its own. For
        // example, XML that sets only paddingLeft to 8dp keeps 8dp on the left and uses the
        // horizontal default on the right.
        val typedArray = context.obtainStyledAttributes(attrs, attrsSet)
        val left = if (typedArray.hasValue(0)) {
            // The -1 default is never returned, because hasValue has already confirmed that a
            // value is present.
            typedArray.getDimensionPixelOffset(0, -1)
        } else {
            resources.getDimensionPixelSize(R.dimen.round_button_horizontal_padding)
        }
        val right = if (typedArray.hasValue(2)) {
            typedArray.getDimensionPixelOffset(2, -1)
        } else {
            resources.getDimensionPixelSize(R.dimen.round_button_horizontal_padding)
        }
        val top = if (typedArray.hasValue(1)) {
            typedArray.getDimensionPixelOffset(1, -1)
        } else {
            resources.getDimensionPixelSize(R.dimen.round_button_vertical_padding)
        }
        val bottom = if (typedArray.hasValue(3)) {
            typedArray.getDimensionPixelOffset(3, -1)
        } else {
            resources.getDimensionPixelSize(R.dimen.round_button_vertical_padding)
        }
        // Recycled after all four reads and before setPadding; reading the array after recycle is
        // not allowed.
        typedArray.recycle()
        setPadding(left, top, right, bottom)
    }
}
