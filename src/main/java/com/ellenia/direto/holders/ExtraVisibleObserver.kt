package com.ellenia.direto.holders

import androidx.lifecycle.Observer

/**
 * Opens the header's drop-down menu when the view model asks for its extra options.
 */
internal class ExtraVisibleObserver(private val holder: BrandHeaderViewHolder) : Observer<Boolean> {

    override fun onChanged(visible: Boolean?) {
        // False and null leave the menu as it is.
        if (visible == true) {
            BrandHeaderViewHolder.showMenu(holder)
        }
    }
}
