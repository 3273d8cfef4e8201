package com.ellenia.direto.fragments

/**
 * Play's update check failed (no Play Store, no network): the brand loads all the same.
 */
internal class CheckForAppUpdatesFailureListener(
        private val loadBrand: () -> Unit
) : com.google.android.play.core.tasks.OnFailureListener {

    override fun onFailure(exception: Exception) {
        // The exception is not inspected; any failure leads to loading the brand.
        loadBrand()
    }
}
