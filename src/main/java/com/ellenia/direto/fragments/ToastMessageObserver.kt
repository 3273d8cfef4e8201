package com.ellenia.direto.fragments

import androidx.lifecycle.Observer

/**
 * Shows a short message at the bottom of the menu ("added to cart").
 */
internal class ToastMessageObserver(private val fragment: MenuFragment) : Observer<String> {
    override fun onChanged(t: String?) {
        // Null and empty are skipped, so a cleared message shows nothing.
        if (!t.isNullOrEmpty()) MenuFragment.showSnackBar(fragment, t)
    }
}
