/*
 * Puts the given drawable on a menu's notifications item as its icon; a menu without that item is
 * left unchanged.
 */
package com.ellenia.direto.fragments

import android.graphics.drawable.Drawable
import android.view.Menu
import com.ellenia.marieMarieBakery.R

internal class UnreadBadgeMenuAction(
    private val icon: Drawable
) : (Menu) -> Unit {
    override fun invoke(menu: Menu) {
        menu.findItem(R.id.notifications)?.icon = icon
    }
}
