package com.ellenia.direto.helpers

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import com.ellenia.direto.utils.AppSettings

object DrawableHelper {

    /**
     * Tints the drawable (mutated, so other users of the same resource keep their color) and
     * returns it; without a color, in the store's color.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Drawable?> tint(drawable: T, @ColorInt color: Int = AppSettings.instance.color): T {
        // A null drawable comes back null. The default color is read on each call, so it follows
        // the current store.
        drawable?.mutate()?.let { DrawableCompat.setTint(it, color) }
        return drawable
    }
}
