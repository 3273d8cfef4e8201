package com.ellenia.direto.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/** Colours the status bar, usually with the store's colour. */
object StatusBarColor {

    /**
     * Sets the status bar to [color]; with [adjustIcons] its icons turn dark on a light colour so
     * they stay readable. Does nothing without an activity.
     */
    @JvmStatic
    fun setColor(activity: Activity?, @ColorInt color: Int, adjustIcons: Boolean) {
        val window = activity?.window ?: return
        window.statusBarColor = color
        // Dark status bar icons exist only from Android 6 (M). Below that, only the colour
        // changes.
        if (adjustIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // Alpha is forced opaque, so a translucent colour is judged by its RGB. White (1.0)
            // gets dark icons, black (0) light ones.
            val isLight = ColorUtils.calculateLuminance(color or Color.BLACK) > 0.5
            decorView.systemUiVisibility = if (isLight) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Clears only the light-bar flag and keeps the other flags.
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
