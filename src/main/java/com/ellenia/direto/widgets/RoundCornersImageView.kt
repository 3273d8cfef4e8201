package com.ellenia.direto.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view clipped to rounded corners.
 */
class RoundCornersImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        // Outline clipping needs API 21; older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 8 dp in pixels for this screen; e.g. 16 px at density 2.
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP, resources.displayMetrics
            )
            outlineProvider = CustomViewOutlineProvider(radius)
            // Without this, the outline shapes only the shadow and the image keeps square corners.
            clipToOutline = true
        }
    }

    companion object {
        private const val CORNER_RADIUS_DP = 8f
    }
}
