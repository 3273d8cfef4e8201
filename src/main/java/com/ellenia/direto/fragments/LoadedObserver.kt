package com.ellenia.direto.fragments

import androidx.lifecycle.Observer

/**
 * Once the free delivery footer is done with, it slides away.
 */
internal class LoadedObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        // Only true closes the footer; false or null leave it as it is.
        if (t == true) MenuFragment.closeFreeDeliveryFooter(fragment)
    }
}
