package com.ellenia.direto.fragments

import androidx.lifecycle.Observer

/**
 * Shows the unread badge on the notifications item while there are unread notifications.
 */
internal class HasNotificationsObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        // A null value counts as no unread notifications, so the badge is hidden.
        MenuFragment.updateNotificationBadge(fragment, t == true)
    }
}
