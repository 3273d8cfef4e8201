package com.ellenia.direto.viewmodel

import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.marieMarieBakery.R

/**
 * Answer to the brand screen's location permission button: asks the user when the permission is
 * not granted yet, lists the stores by distance once it is, and lists them without a location when
 * it is denied.
 */
class LocationPermissionSubscriber(
        private val activity: FragmentActivity,
        private val viewModel: BrandViewModel?,
        private val onAskForPermission: OnAskForPermission
) : OnNextSubscriber<Ask.PermissionResult>() {

    override fun onNext(permissionResult: Ask.PermissionResult) {
        when (permissionResult.status) {
            // Hands itself over for the answer, so the user's choice comes back through onNext.
            Ask.NOT_GRANTED -> permissionResult.requestPermission(activity, this)
            Ask.GRANTED -> onAskForPermission()
            // Denied: the retry action is dropped and the message shown. The denial is recorded
            // before the stores are listed without a location.
            Ask.DENIED -> viewModel?.run {
                retryClickListener = null
                errorStringId.value = R.string.your_denied_your_gps
                markPermissionDenied()
                useNoLocation()
            }
        }
    }
}
