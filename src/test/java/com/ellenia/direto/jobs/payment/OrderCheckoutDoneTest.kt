package com.ellenia.direto.jobs.payment

import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.marieMarieBakery.R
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
        PaymentFixture.start()
        PaymentFixture.logInAna()
        // data.json's order 1 of Ana at Centro: R$ 32,00 and R$ 4,00 of delivery
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java,
            IntentsFactory.createOrderCheckoutDoneIntent(app, 1L, CENTRO)).setup().get()

        PaymentFixture.assertShows(activity, app.getString(R.string.success_order))
        PaymentFixture.assertShows(activity, 36.0.formatPrice())
        PaymentFixture.assertShows(activity, "Croissant de manteiga")
    }
}
