package com.ellenia.direto.fragments

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ellenia.marieMarieBakery.R

/**
 * Takes the free delivery footer off once it has slid down, and puts it back in place for the
 * next time it shows.
 */
internal class CloseFooterRunnable(private val fragment: MenuFragment) : Runnable {
    override fun run() {
        // Nothing happens if the view is already destroyed.
        fragment.view?.findViewById<ConstraintLayout>(R.id.freeDeliveryFooter)?.apply {
            visibility = View.GONE
            // The translation is reset so that the next show starts from the resting position and
            // not from the slid-down one.
            translationY = 0f
        }
    }
}
