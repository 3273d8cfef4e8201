/*
 * Shows an indefinite snackbar with a retry button. Pressing the button dismisses the snackbar and
 * runs every callback registered so far, starting with the constructor's.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.view.View
import android.widget.Button
import com.ellenia.marieMarieBakery.R
import com.google.android.material.snackbar.Snackbar

class ConnectionErrorSnackBar(
    context: Context,
    coordinatorLayout: View,
    private val retry: () -> Unit
) : CustomSnackBar(
    context,
    R.layout.connection_error_snackbar,
    Snackbar.LENGTH_INDEFINITE,
    coordinatorLayout
) {
    private val retryCallbacks = mutableListOf<() -> Unit>()

    init {
        addRetryCallback(retry)
        contentView.findViewById<Button>(com.ellenia.direto.R.id.retryButton)
            .setOnClickListener {
                snackbar.dismiss()
                // The list is copied and cleared before the callbacks run, so each registration
                // fires once. Callbacks added while they run wait for the next press.
                val callbacks = retryCallbacks.toList()
                retryCallbacks.clear()
                callbacks.onEach { it() }
            }
        container.addView(contentView)
    }

    fun addRetryCallback(retry: () -> Unit) {
        retryCallbacks.add(retry)
    }
}
