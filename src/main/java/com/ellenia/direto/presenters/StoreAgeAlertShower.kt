/*
 * Shows a non-cancelable age warning dialog on a StoreParentFragment and keeps it in the
 * fragment's alertDialog, so repeated calls don't stack dialogs.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.AgeAlertDismissListener
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.marieMarieBakery.R

object StoreAgeAlertShower : (StoreParentFragment) -> Unit {
    override fun invoke(fragment: StoreParentFragment) {
        with(fragment) {
            // Skips silently when the fragment has no context.
            val context = context ?: return
            // A new dialog is built only when none exists or the previous one is no longer
            // showing.
            if (alertDialog == null || !alertDialog!!.isShowing) {
                alertDialog = DialogBuilder(context)
                    .setTitle(R.string.attention)
                    .setMessage(R.string.age_alert_message)
                    .setPositiveButton(R.string.ok_got_it, AgeAlertDismissListener)
                    .setCancelable(false)
                    .show()
            }
        }
    }
}
