package com.ellenia.direto.helpers

import android.os.Build

/**
 * Checks the running device's SDK level, not the build's target.
 */
object VersionHelper {

    /**
     * Whether the device runs Android 6 (M) or later, where views take a foreground.
     */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
