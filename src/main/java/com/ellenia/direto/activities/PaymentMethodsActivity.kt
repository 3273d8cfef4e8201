package com.ellenia.direto.activities

import android.view.WindowManager
import com.ellenia.direto.base.DeliveryActivity

/**
 * Hosts PaymentMethodsFragment, paying on delivery or takeout; the keyboard of the change input
 * resizes the screen so the totals and the finish button stay in sight.
 */
class PaymentMethodsActivity : DeliveryActivity() {

    override fun initialize() {
        // The window resizes instead of panning, so the layout shrinks above the keyboard rather
        // than sliding out of view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
