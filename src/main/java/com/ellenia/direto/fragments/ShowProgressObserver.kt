/*
 * Toggles the loader: only true shows it, so null hides it, the opposite default of
 * ShowContentObserver.
 */
package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import android.view.View
import com.ellenia.marieMarieBakery.R

/**
 * Shows or hides the loader.
 */
internal class ShowProgressObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        fragment.view?.findViewById<View>(R.id.loading)?.visibility = if (t == true) View.VISIBLE else View.GONE
    }
}
