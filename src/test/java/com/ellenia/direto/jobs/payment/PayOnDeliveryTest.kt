/*
 * Drives PaymentMethodsActivity through choosing a pay-on-delivery method, typing the change and
 * tapping finish, then reads the order the backend recorded. Before each test cart() resets state,
 * logs in and fills the cart with 22.0 of goods. Each test then chooses home delivery or takeout,
 * which sets both the fee and the wording shown. A placed order appears as a started
 * DeliveryActivity intent for the confirmation fragment. A refusal leaves the screen open with a
 * message.
 */
package com.ellenia.direto.jobs.payment

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.ellenia.direto.activities.PaymentMethodsActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.OrderCheckoutDoneFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import com.ellenia.direto.widgets.MoneyInput
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper

/** F2: paying on delivery or takeout, with the change the user needs; the order goes to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PayOnDeliveryTest {

    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun cart() {
        // start() clears the user, the cart and the addresses, so the login and the filling of the
        // cart must follow it, in that order.
        PaymentFixture.start()
        Screens.logInAna()
        PaymentFixture.fillCart()
    }

    /**
     * setup() brings the activity up to resumed, so it reads whatever cart and delivery choice the
     * test made before this call.
     */
    private fun open(): Activity = Robolectric.buildActivity(PaymentMethodsActivity::class.java,
        IntentsFactory.createPaymentMethodsIntent(app)).setup().get()

    /** Taps the payment method row named so, once the list shows it. */
    private fun choose(activity: Activity, name: String) {
        // The methods list fills in after setup, so the row is waited for before it is searched.
        Screens.awaitText(activity, name)
        val rows = ArrayList<View>()
        // findViewsWithText matches text that merely contains the name, ignoring case, and can
        // also return labels. That is why the result is filtered to a RadioButton whose text is
        // exactly the name.
        activity.window.decorView.findViewsWithText(rows, name, View.FIND_VIEWS_WITH_TEXT)
        rows.first { it is RadioButton && it.text == name }.performClick()
        // Runs the work posted by the click, so the change field and the total are updated before
        // the caller checks them.
        ShadowLooper.idleMainLooper()
    }

    private fun finish(activity: Activity) = activity.findViewById<Button>(R.id.finishOrderBtn).performClick()

    @Test
    fun cashOnDeliveryWithChangePlacesTheOrderAtTheTotalShown() {
        PaymentFixture.deliverHome()
        val activity = open()
        choose(activity, "Dinheiro")
        // 22.0 + 4.0 = 26.0, formatted the way the screen shows it.
        val total = (PaymentFixture.SUBTOTAL + PaymentFixture.FEE).formatPrice()
        assertEquals(total, activity.findViewById<TextView>(R.id.totalValue).text.toString())
        // Once cash is chosen, the change field is visible.
        assertEquals(View.VISIBLE, activity.findViewById<Group>(R.id.changeGroup).visibility)
        assertTrue(Screens.texts(activity).contains(app.getString(R.string.pay_on_delivery_with)))

        // MoneyInput takes the digits as cents: "5000" is 50.00, as the payment detail asserted
        // below confirms.
        activity.findViewById<MoneyInput>(R.id.change).setText("5000")
        finish(activity)

        // The order is sent before the confirmation starts, so the test waits for the started
        // intent.
        val done = Screens.until { shadowOf(activity).nextStartedActivity }!!
        assertEquals(DeliveryActivity::class.java.name, done.component?.className)
        assertEquals(OrderCheckoutDoneFragment::class.java.name, done.getStringExtra("fragment_name"))
        // The methods screen finishes once the confirmation is opened.
        assertTrue(activity.isFinishing)
        val order = PaymentFixture.placedOrder(done.getLongExtra("order_id", 0))!!
        assertEquals(26.0, order.amount!!, 0.001)
        assertEquals("Troco para " + 50.0.formatPrice(), order.paymentDetail)
        // The change to bring back is 50.00 handed over minus the 26.00 total, which is 24.00.
        assertEquals(24.0, order.cashChange!!, 0.001)
        // the cart is emptied for the next order
        assertEquals(0, CartRepository().loadCart(CENTRO_ID).value?.items?.size)
    }

    @Test
    fun noMethodOrTooLittleChangeIsRefusedOnTheScreen() {
        // Takeout adds no delivery fee, so the total is the 22.0 subtotal and the screen uses the
        // takeout wording.
        PaymentFixture.takeOut()
        val activity = open()
        Screens.awaitText(activity, "Dinheiro")
        assertTrue(Screens.texts(activity).contains(app.getString(R.string.pay_on_takeout_with)))
        finish(activity)
        Screens.assertShows(activity, app.getString(R.string.should_select_payment_method))

        // A second activity gives the second case a fresh screen, with no method chosen and no
        // earlier message.
        val again = open()
        choose(again, "Dinheiro")
        // R$ 10,00 does not pay R$ 22,00
        again.findViewById<MoneyInput>(R.id.change).setText("1000")
        finish(again)
        Screens.assertShows(again, app.getString(R.string.invalid_change))
        // Nothing starts and the screen stays open, so the amount can be corrected.
        assertNull(shadowOf(again).nextStartedActivity)
        assertFalse(again.isFinishing)
    }

    @Test
    fun aDeliveryFeeThatChangedIsShownAndTakenBeforeTheOrderGoes() {
        // the cart still holds an older, lower fee for the address
        AddressRepository().saveAddress(PaymentFixture.home.copy(deliveryFee = DeliveryFee(type = DeliveryFee.TYPE_FIXED, value = 2.0)), CENTRO_ID)
        // Without deliverHome the screen starts from the saved fee of 2.0, so the total reads 22 +
        // 2 = 24.
        val activity = open()
        choose(activity, "Cartão de débito na entrega")
        assertEquals(24.0.formatPrice(), activity.findViewById<TextView>(R.id.totalValue).text.toString())
        // Finishing is where the fee is checked. The backend's 4.0 differs from 2.0, so a dialog
        // names both before anything is sent.
        finish(activity)

        val message = app.getString(R.string.delivery_fee_has_changed_to, 2.0.formatPrice(), 4.0.formatPrice())
        val dialog = PaymentFixture.dialogWith(message)!!
        // Accepting takes the new fee and lets the order go.
        dialog.findViewById<Button>(com.ellenia.direto.R.id.positive_button).performClick()

        val done = Screens.until { shadowOf(activity).nextStartedActivity }!!
        val order = PaymentFixture.placedOrder(done.getLongExtra("order_id", 0))!!
        // The order goes with the newer fee: 22 + 4 = 26.
        assertEquals(26.0, order.amount!!, 0.001)
        assertEquals(4.0, order.deliveryFeeValue!!, 0.001)
        // A method that is not cash is recorded by its name.
        assertEquals("Cartão de débito na entrega", order.paymentMethodName)
    }
}
