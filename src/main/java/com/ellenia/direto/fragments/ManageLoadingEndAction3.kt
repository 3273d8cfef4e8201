package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.marieMarieBakery.R

/**
 * End of the loader's fade-out: it is taken off.
 */
internal class ManageLoadingEndAction3(private val fragment: MenuFragment) : Runnable {
    override fun run() {
        // With ?. this is skipped when the view is already gone.
        fragment.view?.findViewById<View>(R.id.loading)?.visibility = View.GONE
    }
}
