package com.ellenia.direto.fragments

import com.ellenia.direto.model.entity.Item

/**
 * Opens the item once the menu has scrolled to it.
 */
internal class ScrollAndClickRunnable(
    private val fragment: MenuFragment,
    private val item: Item
) : Runnable {
    override fun run() {
        // Run after the scroll, so the item opens once it is in view.
        fragment.viewModel.viewItem(item)
    }
}
