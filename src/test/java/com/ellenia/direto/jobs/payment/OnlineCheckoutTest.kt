/*
 * Drives the online checkout through DeliveryActivity with a ready PaymentOrder, then checks what
 * the backend recorded. Before each test cart() resets state and logs in. Each test then sets up
 * the cart and delivery it needs and calls open(), so the checkout runs against that state from
 * setup onward. Success is read from the confirmation intent and from the placed order fetched by
 * its id. Refusals and fee changes are read from the sheet the checkout shows.
 */
package com.ellenia.direto.jobs.payment

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.OrderCheckoutDoneFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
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

/** F6: the online checkout places the order paid with a card, or tells why it could not. */
@RunWith(RobolectricTestRunner::class)
class OnlineCheckoutTest {

    /**
     * JUnit needs the rule getter to be public. The backend it provides answers the checkout's
     * calls and keeps the placed orders that PaymentFixture.placedOrder reads back.
     */
    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication()

    /** What the card screens hand on: Ana's saved card in 2 installments, billed at home. */
    private val order = PaymentOrder(paymentType = 1, card = Card(id = 1, brand = "visa", lastDigits = "1111",
        expiryMonth = 8, expiryYear = 2031, installments = 2, billingAddress = PaymentFixture.home)).apply { setPaymentMethod("online") }

    /**
     * Runs before every test, so each test starts from a cleared store and a logged-in user,
     * whatever the previous test left behind.
     */
    @Before
    fun cart() {
        // start() clears the user, the cart and the saved addresses, so the login must come after
        // it and never before.
        PaymentFixture.start()
        Screens.logInAna()
    }

    /**
     * setup() takes the activity through create, start and resume, so the checkout begins as this
     * returns; the cart and delivery choice must already be in place.
     */
    private fun open(): Activity = Robolectric.buildActivity(DeliveryActivity::class.java,
        IntentsFactory.createOnlineCheckoutIntent(app, order)).setup().get()

    /** The error sheet with the title, once it shows. */
    private fun sheet(title: Int) = PaymentFixture.dialogWith(app.getString(title))!!

    @Test
    fun theOrderIsPlacedOnlineAndItsConfirmationOpens() {
        // Two items at 11.0 give the 22.0 subtotal, and deliverHome adds the 4.0 fee, which makes
        // the 26.0 asserted below.
        PaymentFixture.fillCart()
        PaymentFixture.deliverHome()
        val activity = open()

        // The confirmation starts only after the order has gone through, so the test waits for the
        // started intent instead of reading it once.
        val done = Screens.until { shadowOf(activity).nextStartedActivity }!!
        assertEquals(OrderCheckoutDoneFragment::class.java.name, done.getStringExtra("fragment_name"))
        // The confirmation intent carries the store's encoded name alongside the order id.
        assertEquals(StandInBackend.CENTRO, done.getStringExtra("store_encoded"))
        val placed = PaymentFixture.placedOrder(done.getLongExtra("order_id", 0))!!
        assertEquals(26.0, placed.amount!!, 0.001)
        assertEquals("online", placed.paymentCode)
        // The detail combines the card's last digits and its installment count: 1111 paid in 2.
        assertEquals("1111 em 2x", placed.paymentDetail)
        // Placing the order empties the cart of that store.
        assertEquals(0, CartRepository().loadCart(CENTRO_ID).value?.items?.size)

        // back from the confirmation, the payment is over
        shadowOf(activity).receiveResult(done, Activity.RESULT_OK, null)
        // A RESULT_OK from the confirmation finishes the checkout and hands RESULT_OK on to the
        // screen that opened it.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aChangedDeliveryFeeIsAskedAboutAndTheOrderGoesWithTheNewOne() {
        PaymentFixture.fillCart()
        // The saved address carries a fee of 2.0 while the backend asks 4.0, so the checkout finds
        // a difference and asks about it before placing.
        AddressRepository().saveAddress(PaymentFixture.home.copy(deliveryFee = DeliveryFee(type = DeliveryFee.TYPE_FIXED, value = 2.0)), CENTRO_ID)
        val activity = open()

        val sheet = sheet(R.string.delivery_fee_has_changed)
        // Cancel is offered here, unlike on a refusal, because the new fee can be declined.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.buttonCancel).visibility)
        sheet.findViewById<View>(R.id.buttonAccept).performClick()

        val done = Screens.until { shadowOf(activity).nextStartedActivity }!!
        val placed = PaymentFixture.placedOrder(done.getLongExtra("order_id", 0))!!
        // The order goes with the backend's 4.0 instead of the saved 2.0, so 22 + 4 = 26.
        assertEquals(4.0, placed.deliveryFeeValue!!, 0.001)
        assertEquals(26.0, placed.amount!!, 0.001)
    }

    /**
     * There is no fillCart here, so the backend refuses the empty cart and its message becomes the
     * sheet's description.
     */
    @Test
    fun anOrderTheBackendRefusesShowsItsReasonAndAcceptingClosesTheCheckout() {
        // nothing in the cart
        PaymentFixture.deliverHome()
        val activity = open()

        val sheet = sheet(R.string.generic_online_payment_error)
        assertEquals("O carrinho está vazio.", sheet.findViewById<TextView>(R.id.description).text.toString())
        // Only one button is shown, because a refusal can only be acknowledged.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.buttonCancel).visibility)
        sheet.findViewById<View>(R.id.buttonAccept).performClick()
        // Finishing follows the click rather than happening inside it, so the test waits for
        // isFinishing.
        Screens.until { activity.takeIf { it.isFinishing } }
        assertTrue(activity.isFinishing)
    }
}
