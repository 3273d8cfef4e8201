/*
 * Drives CardDetailsActivity for a saved card. The screen shows the total and the delivery
 * address, opens the installments and billing address pickers, and on finish starts the online
 * checkout with a PaymentOrder. Each picker is played by reading its started intent and feeding a
 * result back through receiveResult, so the screen's state after each result is what the checkout
 * receives. Before each test cart() sets up 22.0 of goods delivered home at a fee of 4.0, for a
 * 26.0 total. An expired card is stopped on this screen, and no checkout starts.
 */
package com.ellenia.direto.jobs.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.ellenia.direto.activities.CardDetailsActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.InstallmentsFragment
import com.ellenia.direto.fragments.OnlineCheckoutFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** F3: paying online with a saved card: installments, billing address, expiry check. */
@RunWith(RobolectricTestRunner::class)
class SavedCardTest {

    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication()

    /** Ana's saved card on the stand-in, as the card carousel hands it on. */
    private val saved = Card(id = 1, brand = "visa", lastDigits = "1111", cardHolderName = "ANA SOUZA", expiryMonth = 8, expiryYear = 2031)

    @Before
    fun cart() {
        // The order matters here. start() clears the user, the cart and the addresses, then the
        // login, the cart and the delivery are set, and the card screen reads all of them at
        // setup.
        PaymentFixture.start()
        Screens.logInAna()
        PaymentFixture.fillCart()
        PaymentFixture.deliverHome()
    }

    /**
     * The card rides in as an extra on the card-selected intent, next to the delivery address.
     */
    private fun open(card: Card): Activity = Robolectric.buildActivity(CardDetailsActivity::class.java,
        IntentsFactory.createCardSelectedIntent(app, PaymentFixture.home).putExtra("card", card)).setup().get()

    @Test
    fun installmentsAndAnotherBillingAddressGoWithTheCardToTheCheckout() {
        val activity = open(saved)
        val total = activity.findViewById<TextView>(R.id.totalValue)
        // The total fills in after setup, so the text is waited for until it is not empty; it
        // reads 22 + 4 = 26.
        assertEquals(26.0.formatPrice(), Screens.until { total.text.toString().takeIf { it.isNotEmpty() } })
        // The billing address starts out as the delivery address.
        Screens.assertShows(activity, PaymentFixture.home.formattedAddress)

        // Tapping the installments row starts a picker, so the test reads the started intent
        // instead of a list on this screen.
        activity.findViewById<View>(R.id.selectedInstallment).performClick()
        val installments = shadowOf(activity).nextStartedActivity
        assertEquals(InstallmentsFragment::class.java.name, installments.getStringExtra("fragment_name"))
        // The picker is told it may return a choice, and it receives the 26.0 total to split and
        // the card brand.
        assertEquals(true, installments.getBooleanExtra("selectable", false))
        assertEquals(26.0, installments.getDoubleExtra("total", 0.0), 0.001)
        assertEquals("visa", installments.getStringExtra("card_brand"))
        // Plays the picker returning 2 installments of 13.0 each for 26.0, with no interest.
        shadowOf(activity).receiveResult(installments, Activity.RESULT_OK,
            Intent().putExtra("installment", Splitting(2, 13.0, 26.0, 0.0, 0.0)))
        // The row shows the chosen split's own description, so the test compares against that.
        assertEquals(Splitting(2, 13.0, 26.0, 0.0, 0.0).getSplitDescription().toString(),
            activity.findViewById<TextView>(R.id.installmentText).text.toString())

        // Checking the box asks for another billing address through the address picker.
        activity.findViewById<CheckBox>(R.id.billingAddressCheckbox).performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(AddressParentFragment::class.java.name, picker.getStringExtra("fragment_name"))
        val office = Address(street = "Avenida Brigadeiro Faria Lima", number = "3000", neighborhood = "Itaim Bibi", city = "São Paulo", zipCode = "01452000")
        // The result key comes from AddressParentFragment, so the picker and this screen read the
        // same extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra(AddressParentFragment.resultAddressKey, office))

        // Finish hands the card on with both choices: 2 installments, and the Avenida Brigadeiro
        // Faria Lima billing address instead of the delivery one.
        activity.findViewById<Button>(R.id.finishButton).performClick()
        val checkout = shadowOf(activity).nextStartedActivity
        assertEquals(OnlineCheckoutFragment::class.java.name, checkout.getStringExtra("fragment_name"))
        val card = checkout.getParcelableExtra<PaymentOrder>("payment_order")!!.card!!
        assertEquals("1111", card.lastDigits)
        assertEquals(2, card.installments)
        assertEquals("Avenida Brigadeiro Faria Lima", card.billingAddress?.street)
    }

    @Test
    fun anExpiredCardIsRefusedBeforeTheCheckout() {
        // it ran out last month
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        // Calendar months count from 0, hence the +1. If the current month is January, this gives
        // month 12 of the previous year, a month already over.
        val activity = open(saved.copy(expiryMonth = lastMonth.get(Calendar.MONTH) + 1, expiryYear = lastMonth.get(Calendar.YEAR)))
        // Waits for the total so that the click reaches a screen that has finished loading.
        Screens.until { activity.findViewById<TextView>(R.id.totalValue).text.takeIf { it.isNotEmpty() } }
        val finish = activity.findViewById<Button>(R.id.finishButton)
        finish.performClick()

        Screens.assertShows(activity, app.getString(R.string.expired_expiry_date))
        // The card is refused on the screen: no checkout starts, and the button stays enabled for
        // another try.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(finish.isEnabled)
    }
}
