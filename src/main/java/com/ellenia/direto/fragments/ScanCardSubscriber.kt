/*
 * Handles the result of asking for camera permission before scanning a card, and picks an action
 * from the result's status code. When it asks again, it passes itself as the subscriber, so the
 * next result comes back through the same onNext. Any status other than 0, 1 or 2 does nothing.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.viewmodel.NewCardViewModel
import com.ellenia.marieMarieBakery.R

/**
 * The fragment supplies analytics and its view model, while the activity hosts the warning dialog
 * and the repeated permission request.
 */
internal class ScanCardSubscriber(private val fragment: NewCardFragment, private val activity: FragmentActivity): OnNextSubscriber<Ask.PermissionResult>() {
    override fun onNext(result: Ask.PermissionResult?) {
        // A null result makes this cast throw, so the code below always has a status to read.
        val permissionResult = result as Ask.PermissionResult

        // 1 opens the scanner, 2 explains that camera access is needed, 0 asks for the permission again
        when (permissionResult.status) {
            1 -> {
                fragment.analytics().logEvent("add_card", "scan_card")
                (fragment.viewModel as NewCardViewModel).openCardScanner()
            }

            2 -> {
                DialogBuilder(activity)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.advise_to_allow_camera)
                    .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .show()
            }

            // Requests the permission again with this same subscriber attached.
            0 -> permissionResult.requestPermission(activity, this)
        }
    }
}
