package com.ellenia.direto.fragments

import androidx.lifecycle.Observer

/**
 * The "more info" menu entry: opens the store info sheet.
 */
internal class LoadingObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        if (t == true) {
            // The flag is reset before the sheet opens; the false this sends back here does
            // nothing.
            fragment.viewModel.loading.value = false
            MenuFragment.showMoreInfoDialog(fragment)
        }
    }
}
