package com.ellenia.direto.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes without a lifecycle owner, from presenters and view models: [action] gets every value
 * until the observer is removed.
 */
fun <T> LiveData<T>.observeChanges(action: (T?) -> Unit): Observer<T> {
    val observer = Observer<T> { action(it) }
    observeForever(observer)
    // Returned so the caller can pass it to removeObserver; otherwise it stays registered as long
    // as the LiveData lives.
    return observer
}

/** Hands the first value to [action], then stops observing. */
fun <T> LiveData<T>.observeOnce(action: (T?) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            // Removed before the action runs, so a value the action sets is not delivered here
            // again.
            removeObserver(this)
            action(value)
        }
    })
}
