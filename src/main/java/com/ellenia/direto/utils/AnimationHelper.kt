package com.ellenia.direto.utils

import android.content.Context
import android.provider.Settings

/**
 * Callers can skip or shorten animations from this scale; 1.0 is used when the setting was never
 * written.
 */
object AnimationHelper {

    /** The system's animator duration scale; 0 when the user turned animations off. */
    @JvmStatic
    fun getAnimatorDurationScale(context: Context): Float =
        Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)
}
