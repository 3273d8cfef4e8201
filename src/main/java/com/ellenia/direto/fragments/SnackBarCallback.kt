package com.ellenia.direto.fragments

import com.google.android.material.snackbar.Snackbar

/**
 * Clears the toast message once its snackbar is gone, so it is not shown again when the view is
 * recreated.
 */
internal class SnackBarCallback(private val fragment: MenuFragment) : Snackbar.Callback() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // The message is cleared however the snackbar was dismissed, since the event is not
        // checked.
        super.onDismissed(transientBottomBar, event)
        fragment.viewModel.toastMessage.value = null
    }
}
