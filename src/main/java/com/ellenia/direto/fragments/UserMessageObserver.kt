package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import com.ellenia.direto.model.UserMessage

/**
 * Shows the store's message to the user under the header.
 */
internal class UserMessageObserver(private val fragment: MenuFragment) : Observer<UserMessage> {
    override fun onChanged(t: UserMessage?) {
        // Null is passed on as well; the adapter decides what it shows.
        fragment.menuAdapter.setUserMessage(t)
    }
}
