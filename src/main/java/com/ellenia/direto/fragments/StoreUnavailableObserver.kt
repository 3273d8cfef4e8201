package com.ellenia.direto.fragments

import androidx.lifecycle.Observer

/**
 * The store could not be loaded: offers to try again.
 */
internal class StoreUnavailableObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        // False and null do nothing; the error is not withdrawn here.
        if (t == true) MenuFragment.showConnectionError(fragment)
    }
}
