package com.ellenia.direto.utils

import android.app.Activity
import com.rw.keyboardlistener.KeyboardUtils

/** Tells when the soft keyboard opens or closes, e.g. to hide the tab bar while typing. */
object KeyboardUtilsCompat {

    @JvmStatic
    fun addKeyboardToggleListener(activity: Activity, listener: KeyboardUtils.SoftKeyboardToggleListener) {
        KeyboardUtils.addKeyboardToggleListener(activity, listener)
    }

    /**
     * Pass the same instance that was added.
     */
    @JvmStatic
    fun removeKeyboardToggleListener(listener: KeyboardUtils.SoftKeyboardToggleListener) {
        KeyboardUtils.removeKeyboardToggleListener(listener)
    }
}
