package com.ellenia.direto.fragments

import androidx.lifecycle.Observer

/**
 * Shows the loader while the menu loads, then fades the menu in.
 */
internal class LoadingVisibleObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        // Null counts as not loading.
        MenuFragment.manageLoading(fragment, t == true)
    }
}
