/*
 * Deferred action that stores the given activity as the helper's contextActivity, then opens
 * FlutterIntegrationActivity with the bottom-up transition, repeating the steps of FlutterHelper's
 * start methods.
 */
package com.ellenia.direto.helpers

import android.app.Activity
import android.content.Intent
import com.ellenia.direto.activities.FlutterIntegrationActivity
import com.ellenia.marieMarieBakery.R
import java.lang.ref.WeakReference

class StartNotificationsCallback(private val helper: FlutterHelper, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        helper.contextActivity = WeakReference(activity)
        activity.startActivity(Intent(activity, FlutterIntegrationActivity::class.java))
        activity.overridePendingTransition(R.anim.bottom_up, R.anim.hold)
    }
}
