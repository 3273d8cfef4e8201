package com.ellenia.direto.activities

import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.marieMarieBakery.R

/**
 * Hosts the item screen (ItemOptionsFragment, named in the intent). It opens sliding up over the
 * menu and leaves sliding down.
 */
class ItemOptionsActivity : DeliveryActivity() {

    override fun finish() {
        super.finish()
        // This call follows finish(). The screen below holds still while this one slides down.
        overridePendingTransition(R.anim.hold, R.anim.bottom_down)
    }
}
