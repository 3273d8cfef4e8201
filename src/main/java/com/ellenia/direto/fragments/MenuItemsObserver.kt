package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import com.ellenia.direto.viewmodel.data.MenuData

/**
 * Shows the categories and items, and ends the loading.
 */
internal class MenuItemsObserver(private val fragment: MenuFragment) : Observer<List<MenuData>> {
    override fun onChanged(t: List<MenuData>?) {
        // The list goes to the adapter as it comes, null included; loading ends either way.
        fragment.menuAdapter.setMenuItems(t)
        // The menu is in, so the loader gives way to it.
        fragment.viewModel.loadingVisible.value = false
    }
}
