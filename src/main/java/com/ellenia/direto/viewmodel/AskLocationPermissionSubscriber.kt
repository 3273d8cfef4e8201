/*
 * Handles each location-permission result it receives. A pending status asks again, a grant runs
 * the given callback, and a denial makes the brand model show an error and load stores without a
 * location.
 */
package com.ellenia.direto.viewmodel

import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.marieMarieBakery.R
import timber.log.Timber

class AskLocationPermissionSubscriber constructor(
        private val activity: FragmentActivity,
        private val model: BrandViewModel,
        private val function: () -> Unit)
    : OnNextSubscriber<Ask.PermissionResult>() {

    override fun onNext(permissionResult: Ask.PermissionResult) {
        when (permissionResult.status) {
            // not granted yet
            0 -> {
                Timber.d("GPS permission not granted yet. About to ask for the 2nd time")
                // This subscriber is passed back as the receiver, so the next result comes through
                // this same method, and a pending status can repeat until a grant or denial
                // arrives.
                permissionResult.requestPermission(activity, this)
            }
            // granted
            1 -> {
                Timber.d("GPS permission granted")
                function()
            }
            // denied
            2 -> {
                Timber.d("GPS permission denied")
                model.run {
                    retryClickListener = null
                    errorStringId.value = R.string.your_denied_your_gps
                    markPermissionDenied()
                    useNoLocation()
                }
            }
        }
    }
}
