/*
 * Tests the screen where the user chooses between paying online and offline, built with the home
 * address after a filled cart is set up before each test. A logged-in user delivered at home gets
 * a saved card and pay on delivery; a guest taking out gets a new-card form and pay at the store.
 * Each button is checked by the intent it records, and a RESULT_OK handed back from the screen it
 * opened closes this one, with RESULT_OK as its own result where checked.
 */
package com.ellenia.direto.jobs.payment

import android.app.Activity
import android.widget.Button
import com.ellenia.direto.activities.CardDetailsActivity
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity
import com.ellenia.direto.activities.PaymentMethodsActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.fragments.NewCardFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** F1: choosing to pay online (a saved card, or a new one) or offline. */
@RunWith(RobolectricTestRunner::class)
class OnOrOfflinePaymentTest {

    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun cart() {
        PaymentFixture.start()
        PaymentFixture.fillCart()
    }

    private fun open() = Robolectric.buildActivity(OnOrOfflinePaymentActivity::class.java,
        IntentsFactory.createOnOrOfflinePaymentIntent(app, PaymentFixture.home)).setup().get()

    @Test
    fun aLoggedUserPicksASavedCardOrPaysOnDelivery() {
        // Both are set before the screen is built, so it opens for a logged-in user delivering
        // home.
        Screens.logInAna()
        PaymentFixture.deliverHome()
        val activity = open()
        val useCard = activity.findViewById<Button>(R.id.insert_card_details_btn)
        // The label becomes use_this_card only once the saved cards load; the wait keeps the click
        // from landing before that.
        Screens.until { useCard.text.takeIf { it == app.getString(R.string.use_this_card) } }
        assertEquals(app.getString(R.string.use_this_card), useCard.text)
        assertEquals(app.getString(R.string.pay_on_delivery), activity.findViewById<Button>(R.id.pay_offline_btn).text)

        useCard.performClick()
        val cardScreen = shadowOf(activity).nextStartedActivity
        assertEquals(CardDetailsActivity::class.java.name, cardScreen.component?.className)
        assertEquals(CardSelectedFragment::class.java.name, cardScreen.getStringExtra("fragment_name"))
        assertEquals("1111", cardScreen.getParcelableExtra<Card>("card")?.lastDigits)
        // The address this screen was opened with is handed on as address_fallback.
        assertEquals(PaymentFixture.home, cardScreen.getParcelableExtra<Address>("address_fallback"))

        activity.findViewById<Button>(R.id.pay_offline_btn).performClick()
        val methods = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentMethodsActivity::class.java.name, methods.component?.className)

        // the order placed there, this screen closes too: back from its confirmation is the store
        shadowOf(activity).receiveResult(methods, Activity.RESULT_OK, null)
        // Finishing is checked right after receiveResult, with no idling between.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aGuestTakingOutIsOfferedToTypeACardAndToPayAtTheStore() {
        PaymentFixture.takeOut()
        val activity = open()
        val insertCard = activity.findViewById<Button>(R.id.insert_card_details_btn)
        // the stand-in gives a guest no cards
        Screens.until { insertCard.text.takeIf { it == app.getString(R.string.insert_card_details) } }
        assertEquals(app.getString(R.string.insert_card_details), insertCard.text)
        // Taking out turns the offline button into pay_on_takeout.
        assertEquals(app.getString(R.string.pay_on_takeout), activity.findViewById<Button>(R.id.pay_offline_btn).text)

        insertCard.performClick()
        val newCard = shadowOf(activity).nextStartedActivity
        assertEquals(CardDetailsActivity::class.java.name, newCard.component?.className)
        assertEquals(NewCardFragment::class.java.name, newCard.getStringExtra("fragment_name"))

        // the order placed with the card typed in: this screen closes too
        shadowOf(activity).receiveResult(newCard, Activity.RESULT_OK, null)
        // The new-card screen's RESULT_OK closes this one as well.
        assertTrue(activity.isFinishing)
    }
}
