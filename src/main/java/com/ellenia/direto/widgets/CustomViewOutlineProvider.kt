package com.ellenia.direto.widgets

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds a view's corners through its outline. Without a radius the ends are fully round (half the
 * height), as on a pill-shaped button.
 */
class CustomViewOutlineProvider(private val cornerRadius: Float? = null) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        // Read on every call, so the ends stay round after a resize; e.g. 48 px tall gives a 24 px
        // radius.
        val radius = cornerRadius ?: view.height / 2f
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
