/*
 * Briefly highlights one row of the menu list: it finds the row's view for the given position,
 * gives that row's border container a yellow-to-white transition background and plays the
 * transition over 700 ms.
 */
package com.ellenia.direto.fragments

import android.graphics.drawable.TransitionDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.ellenia.direto.R

internal class FlashCategoryRunnable(
    private val fragment: MenuFragment,
    private val position: Int
) : Runnable {

    override fun run() {
        val childView: View? = fragment.layoutManager.findViewByPosition(position)

        // A row that is scrolled out of view or not yet laid out has no view here, so nothing
        // flashes.
        if (childView == null) return

        val border = childView.findViewById<ConstraintLayout>(R.id.aA) ?: return
        ViewCompat.setBackground(
            border, ResourcesCompat.getDrawable(
                fragment.resources,
                com.ellenia.marieMarieBakery.R.drawable.yellow_to_white,
                fragment.activity?.theme
            )
        )

        (border.background as TransitionDrawable).startTransition(700)
    }
}
