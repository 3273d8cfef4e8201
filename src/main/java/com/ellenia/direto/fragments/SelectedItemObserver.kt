package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Item

/**
 * Scrolls to the item named by a link and opens it.
 */
internal class SelectedItemObserver(private val fragment: MenuFragment) : Observer<Item> {
    override fun onChanged(t: Item?) {
        // A null item is ignored.
        t?.let { MenuFragment.scrollAndClickOnItem(fragment, it) }
    }
}
