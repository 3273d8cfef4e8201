package com.ellenia.direto.utils

import android.text.style.ClickableSpan
import android.view.View

/** A link inside a text that calls back [listener] when tapped. */
class ClickSpan(private val listener: OnClickListener) : ClickableSpan() {

    /**
     * A fun interface, so Java and Kotlin callers can pass a lambda.
     */
    fun interface OnClickListener {
        fun onClick()
    }

    override fun onClick(widget: View) {
        listener.onClick()
    }
}
