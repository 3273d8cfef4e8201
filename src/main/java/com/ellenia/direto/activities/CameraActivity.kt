package com.ellenia.direto.activities

import android.view.WindowManager
import com.ellenia.direto.base.DeliveryActivity

/**
 * Hosts CameraFragment, the card scanner, full screen with the screen kept on.
 */
class CameraActivity : DeliveryActivity() {

    override fun initialize() {
        // Keeping the screen on stops it dimming or locking while a card is scanned.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
