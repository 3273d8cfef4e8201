package com.ellenia.direto.utils

import android.os.Build
import android.text.SpannableString
import android.text.Spanned

object Utils {

    /** Names this device in the login request, e.g. "samsung SM-G991B (Android 13)". */
    @JvmStatic
    fun loginDescription(): String = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"

    /**
     * The message with [clickablePart] made a link that calls [listener]; the message is returned
     * plain when it does not contain that part.
     */
    @JvmStatic
    fun makeClickableSpan(message: String, clickablePart: String, listener: ClickSpan.OnClickListener): CharSequence {
        // Only the first occurrence becomes the link.
        val start = message.indexOf(clickablePart)
        if (start < 0) return message
        return SpannableString(message).apply {
            // Text typed at either end does not join the link. Taps reach it only when the
            // TextView uses LinkMovementMethod.
            setSpan(ClickSpan(listener), start, start + clickablePart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
