package com.ellenia.direto.activities

import androidx.appcompat.app.AppCompatActivity
import com.ellenia.direto.helpers.FlutterHelper

/**
 * The base of the app's screens that lets their cards open the Flutter frames over them: the
 * loyalty card (on the promotions tab or under an order) opens the loyalty program's benefits.
 */
open class RequestFrameActivity : AppCompatActivity() {

    fun openLoyaltyBenefitsFragment() {
        // The Flutter frame opens over this activity, whichever screen subclasses it.
        FlutterHelper.instance.startLoyaltyProgram(this, "loyalty_card")
    }
}
