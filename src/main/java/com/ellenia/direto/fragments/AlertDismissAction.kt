package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.marieMarieBakery.R

/**
 * Hides the menu alert when its time is up, if it is still shown and the view still exists.
 */
internal class AlertDismissAction(private val fragment: MenuFragment) : () -> Unit {
    override fun invoke() {
        // A destroyed view reads as null and an alert already hidden by a tap is not visible, so
        // both skip the hide.
        if (fragment.view?.findViewById<View>(R.id.alert)?.visibility == View.VISIBLE) {
            MenuFragment.hideAlert(fragment)
        }
    }
}
