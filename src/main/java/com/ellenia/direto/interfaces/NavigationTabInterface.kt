package com.ellenia.direto.interfaces

/**
 * A screen shown as a tab of the store's bottom navigation.
 */
interface NavigationTabInterface {

    /**
     * Called when this tab is chosen; does nothing unless overridden.
     */
    fun onTabSelected() {
    }

    /**
     * Returns true when the tab consumed the back press.
     */
    fun onTabBackPressed(): Boolean = false
}
