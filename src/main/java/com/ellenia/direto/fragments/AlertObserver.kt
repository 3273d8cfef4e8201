/*
 * Forwards each non-null alert value to MenuFragment.showAlertMessage for this fragment; a null
 * value shows nothing.
 */
package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import com.ellenia.direto.viewmodel.data.MenuAlertData

/**
 * Drops the alert over the menu.
 */
internal class AlertObserver(private val fragment: MenuFragment) : Observer<MenuAlertData> {
    override fun onChanged(t: MenuAlertData?) {
        t?.let { MenuFragment.showAlertMessage(fragment, it) }
    }
}
