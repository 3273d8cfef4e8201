package com.ellenia.direto.fragments

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Answer of Play's update check on the landing screen: an update that can be installed at once is
 * started, and the brand loads again when it returns (request code 400); otherwise the brand loads
 * now.
 */
internal class CheckForAppUpdatesSuccessListener(
        private val fragment: MainAddressFragment,
        private val loadBrand: () -> Unit
) : com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        val activity = fragment.activity
        // A detached fragment, no update, or an update that only allows the flexible flow all load
        // the brand right away.
        if (activity != null
                && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // The fragment starts the flow, so its result reaches the view model.
            val starter = IntentSenderForResultStarter { intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options ->
                @Suppress("DEPRECATION")
                fragment.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options)
            }
            // The brand is not loaded on this path; loading waits for the flow's result under
            // REQUEST_UPDATE.
            AppUpdateManagerFactory.create(activity)
                    .startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, starter, REQUEST_UPDATE)
        } else {
            loadBrand()
        }
    }

    companion object {
        /**
         * The result reaches the fragment under this code.
         */
        private const val REQUEST_UPDATE = 400
    }
}
