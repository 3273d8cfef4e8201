package com.ellenia.direto.fragments

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.ellenia.marieMarieBakery.R

/**
 * End of the app bar's fade-in: it is shown.
 */
internal class ManageLoadingEndAction1(private val fragment: MenuFragment) : Runnable {
    override fun run() {
        // With ?. nothing happens if the view is gone before the animation ends.
        fragment.view?.findViewById<AppBarLayout>(R.id.appbar)?.visibility = View.VISIBLE
    }
}
