package com.ellenia.direto.jobs.cart

import android.content.Intent
import com.ellenia.direto.R
import com.ellenia.direto.activities.PaymentMethodsActivity
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.logInAna
import com.ellenia.direto.jobs.Screens.until
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.cart.CartScreen.Companion.addToCart
import com.ellenia.direto.jobs.cart.CartScreen.Companion.augusta
import com.ellenia.direto.jobs.cart.CartScreen.Companion.nextStarted
import com.ellenia.direto.jobs.cart.CartScreen.Companion.open
import com.ellenia.direto.jobs.start.ChangedBackend
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E6 in a store that takes no online payment: the order goes straight to the payment methods on delivery. */
@RunWith(RobolectricTestRunner::class)
class OfflineCheckoutTest {

    @get:Rule
    val backend = ChangedBackend { data ->
        data.getAsJsonArray("stores").forEach { (it as JsonObject).addProperty("online_payment_available", false) }
    }

    @get:Rule
    val time = StandInTime()

    @Test
    fun theFinishButtonOpensThePaymentMethods() {
        logInAna()
        addToCart(102, 2)
        addToCart(202, 1)
        useAddress(augusta)
        val screen = open()
        assertTrue(until { screen.text(R.id.finishButtonLabel) == "Continuar" })

        screen.view(R.id.finishButton).performClick()
        idle()
        var started: Intent? = null
        until { started = nextStarted(); started != null }
        assertEquals(PaymentMethodsActivity::class.java.name, started!!.component!!.className)
    }
}
