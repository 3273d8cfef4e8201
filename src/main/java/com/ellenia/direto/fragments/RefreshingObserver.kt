/*
 * Clears the menu's refreshing flag once it turns true, then opens the notifications Flutter
 * screen, telling Flutter the user came from the menu.
 */
package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.helpers.StartNotificationsCallback

/**
 * The notifications menu entry: opens the notifications (a Flutter screen).
 */
internal class RefreshingObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        if (t != true) return
        // Setting false calls onChanged again, and the check above returns at once.
        fragment.viewModel.refreshing.value = false
        val activity = fragment.activity ?: return
        FlutterHelper.instance.updateSettings(mapOf(Pair("from", "menu")))
        StartNotificationsCallback(FlutterHelper.instance, activity).invoke()
    }
}
