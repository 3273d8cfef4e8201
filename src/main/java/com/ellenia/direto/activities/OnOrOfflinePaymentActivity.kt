package com.ellenia.direto.activities

import android.app.Activity
import android.content.Intent
import android.view.Window
import com.ellenia.direto.base.DeliveryActivity

/**
 * Hosts OnOrOfflinePaymentFragment; the chosen card's preview moves on to the card screen as a
 * shared element, so activity transitions are on.
 */
class OnOrOfflinePaymentActivity : DeliveryActivity() {

    override fun initialize() {
        // Activity transitions must be requested before content is set, or requestFeature throws.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    }

    /**
     * The card and payment methods screens (request 3) end with RESULT_OK once the order is
     * placed, or refused with its "error": this screen closes too, handing that on to the cart.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result leaves this screen open. On OK, data goes to the cart as it came,
        // "error" included.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
