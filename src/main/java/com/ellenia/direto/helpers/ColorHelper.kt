package com.ellenia.direto.helpers

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.ellenia.direto.utils.AppSettings

/**
 * A luminance above 0.5 counts as too light on white; such a color is mixed 30% toward black, so
 * white becomes a mid grey.
 */
object ColorHelper {

    /**
     * The color, darkened when it is too light to read as text on white.
     */
    @JvmStatic
    @ColorInt
    fun adjustColor(@ColorInt color: Int): Int =
        if (ColorUtils.calculateLuminance(color) > 0.5) ColorUtils.blendARGB(color, Color.BLACK, 0.3f) else color

    /**
     * The store's color as a text color.
     */
    @JvmStatic
    @ColorInt
    fun getPrimaryTextColor(): Int = adjustColor(AppSettings.instance.color)
}
