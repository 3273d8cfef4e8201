package com.ellenia.direto.fragments

import android.view.Menu
import com.ellenia.direto.utils.OnNextSubscriber

/**
 * Waits on the menu fragment's options menu and applies the action to it once it exists.
 */
internal class OptionsMenuCreatedSubscriber(
    private val action: (Menu) -> Unit
) : OnNextSubscriber<Menu>() {
    override fun onNext(t: Menu) {
        // Runs for every menu emitted, not only the first.
        action(t)
    }
}
