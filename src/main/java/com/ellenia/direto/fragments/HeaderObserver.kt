package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import com.ellenia.direto.viewmodel.data.MenuData

/**
 * Puts the store header on top of the menu.
 */
internal class HeaderObserver(private val fragment: MenuFragment) : Observer<MenuData.Header> {
    override fun onChanged(t: MenuData.Header?) {
        // A null header is passed on to setHeader as it is.
        fragment.menuAdapter.setHeader(t)
    }
}
