package com.ellenia.direto.activities

import android.view.Window
import com.ellenia.direto.base.DeliveryActivity

/**
 * Hosts OnOrOfflinePaymentFragment; the chosen card's preview moves on to the card screen as a
 * shared element, so activity transitions are on.
 */
class OnOrOfflinePaymentActivity : DeliveryActivity() {

    override fun initialize() {
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    }
}
