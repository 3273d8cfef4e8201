package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.marieMarieBakery.R

/**
 * One order's screen (OrderSingleFragment, named by the intent), opened sliding up from the order
 * list, the last-order bar, a push or Flutter; it slides down when it closes.
 */
class OrderSingleActivity : DeliveryActivity() {

    override fun finish() {
        super.finish()
        // With no enter animation, the screen below stays put while the order slides down.
        overridePendingTransition(0, R.anim.bottom_down)
    }
}
