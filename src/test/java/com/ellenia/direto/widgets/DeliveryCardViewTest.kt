/*
 * Checks that a DeliveryCardView placed in a FrameLayout has the card_margin_horizontal dimension
 * as both left and right margin after a 500 by 500 pixel measure and layout pass. The final check
 * keeps the test from passing when that dimension resolves to zero, since zero margins would match
 * it as well.
 */
package com.ellenia.direto.widgets

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeliveryCardViewTest {

    @Test
    fun layoutAppliesTheCardHorizontalMargins() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val card = DeliveryCardView(context, null)
        parent.addView(card, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100))

        val spec = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY)
        parent.measure(spec, spec)
        parent.layout(0, 0, 500, 500)

        val margin = context.resources.getDimensionPixelOffset(R.dimen.card_margin_horizontal)
        val params = card.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(margin, params.leftMargin)
        assertEquals(margin, params.rightMargin)
        assertEquals(true, margin > 0)
    }
}
