package com.ellenia.direto.fragments

import androidx.lifecycle.Observer

/**
 * Scrolls to the category chosen (in the search or a link) and flashes it.
 */
internal class SelectedCategoryIdObserver(private val fragment: MenuFragment) : Observer<Long> {
    override fun onChanged(t: Long?) {
        // A null id scrolls nothing and flashes nothing.
        t?.let { MenuFragment.flashCategoryAtPosition(fragment, it) }
    }
}
