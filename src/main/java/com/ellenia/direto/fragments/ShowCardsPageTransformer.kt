package com.ellenia.direto.fragments

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/**
 * Shrinks and fades the cards beside the one in the middle of the pager, so that one stands out.
 */
internal object ShowCardsPageTransformer : ViewPager.PageTransformer {

    private const val MIN_SCALE = 0.9f
    private const val MIN_ALPHA = 0.6f

    override fun transformPage(page: View, position: Float) {
        // Position is 0 for the centred page and 1 one page away; past that the effect stays at
        // its maximum. For example, 0.5 gives scale 0.95 and alpha 0.8.
        val offset = min(1f, abs(position))
        val scale = 1f - (1f - MIN_SCALE) * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - (1f - MIN_ALPHA) * offset
    }
}
