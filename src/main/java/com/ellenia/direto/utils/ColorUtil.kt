package com.ellenia.direto.utils

import android.graphics.Color
import androidx.annotation.ColorInt

/** Colours come from the backend as text ("#D32F2F" or "D32F2F"). */
object ColorUtil {

    /** The colour the text names; black when it is missing or not a colour. */
    @JvmStatic
    @ColorInt
    fun parseColor(color: String?): Int {
        if (color.isNullOrBlank()) return Color.BLACK
        return try {
            // Color.parseColor takes #RRGGBB or #AARRGGBB. Other text throws and turns into black.
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            Color.BLACK
        }
    }

    /** [color], or [default] while no colour has been set (0). */
    @JvmStatic
    @ColorInt
    fun parseOrDefault(@ColorInt color: Int, @ColorInt default: Int): Int = if (color == 0) default else color
}
