package com.ellenia.direto.fragments

/**
 * Runs the review screen's callback when the user takes the new delivery fee.
 */
internal class DeliveryFeeChangeApplier(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        // The callback is run as given, once per invoke.
        callback()
    }
}
