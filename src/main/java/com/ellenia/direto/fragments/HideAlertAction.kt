package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.marieMarieBakery.R

/**
 * Takes the alert off once it has slid out.
 */
internal class HideAlertAction(private val fragment: MenuFragment) : () -> Unit {
    override fun invoke() {
        // Nothing happens once the view is destroyed.
        fragment.view?.findViewById<View>(R.id.alert)?.visibility = View.GONE
    }
}
