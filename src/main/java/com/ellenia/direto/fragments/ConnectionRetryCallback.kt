package com.ellenia.direto.fragments

/**
 * The connection error's retry: loads the store and its menu again.
 */
internal class ConnectionRetryCallback(private val fragment: MenuFragment) : () -> Unit {
    override fun invoke() {
        // Every tap calls this; no state is kept here between retries.
        fragment.viewModel.onLoadModels()
    }
}
