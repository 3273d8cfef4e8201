package com.ellenia.direto.jobs.payment

import androidx.appcompat.widget.Toolbar
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import rx.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** F8: the confirmation of an order just placed. */
@RunWith(RobolectricTestRunner::class)
// tall enough for every row to be laid out
@Config(qualifiers = "h1200dp")
class OrderCheckoutDoneTest {

    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun thePlacedOrderIsShownWithItsTotalAndTheSuccessMessage() {
        // No cart is filled: the screen reads the order from the backend, not the cart.
        PaymentFixture.start()
        Screens.logInAna()
        // data.json's order 1 of Ana at Centro: R$ 32,00 and R$ 4,00 of delivery
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java,
            IntentsFactory.createOrderCheckoutDoneIntent(app, 1L, CENTRO)).setup().get()

        Screens.assertShows(activity, app.getString(R.string.success_order))
        // 36.00 is the order's 32.00 plus 4.00 of delivery, formatted as the screen formats
        // prices.
        Screens.assertShows(activity, 36.0.formatPrice())
        Screens.assertShows(activity, "Croissant de manteiga")
    }

    /**
     * An order placed just now, for now: its screen is titled with the app's name (not the class of
     * its activity) and its status tells it was placed, not that it was scheduled.
     */
    @Test
    fun anOrderPlacedNowIsShownAsPlacedUnderTheAppsName() {
        PaymentFixture.start()
        Screens.logInAna()
        // Placed straight through the webservices, so it is a new order, taken out, with item 102
        // twice.
        val placed = DeliveryApplication.getWebservices().sendOrder(AppSettings.instance.brand, CENTRO, mapOf(
            "items" to listOf(mapOf("id" to 102, "amount" to 2)), "takeout" to true,
            "payment" to mapOf("payment_method_id" to 1, "no_change_needed" to true)))
            .subscribeOn(Schedulers.io()).toBlocking().first()
        // With no data the backend refused; its message goes into the failure.
        val orderId = placed.data?.orderId ?: throw AssertionError("not placed: ${placed.message}")

        val activity = Robolectric.buildActivity(DeliveryActivity::class.java,
            IntentsFactory.createOrderCheckoutDoneIntent(app, orderId, CENTRO)).setup().get()

        Screens.assertShows(activity, "Pain au chocolat")
        // The toolbar id comes from com.ellenia.direto.R, while the strings come from the app's R.
        assertEquals(app.getString(R.string.app_name), activity.findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar).title)
        assertTrue(Screens.texts(activity).contains(app.getString(R.string.success_order)))
        // The screen's texts are the failure message, to show what was there instead.
        assertFalse(Screens.texts(activity).toString(), Screens.texts(activity).contains(app.getString(R.string.scheduled_order_single)))
    }
}
