/*
 * Opens the installments screen in DeliveryActivity for a total of 100.0, either read-only from
 * the cart or selectable for a card brand. description builds the text the app gives a Splitting
 * of split parts of value each, so expected rows follow the app's own formatting. The first test
 * checks the options and the accepted-brands dialog; the second picks a row and reads the
 * Splitting handed back as the result.
 */
package com.ellenia.direto.jobs.payment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.InstallmentsFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** F9: the installment options of a total, shown from the cart or picked for a card. */
@RunWith(RobolectricTestRunner::class)
// tall enough for every row to be laid out
@Config(qualifiers = "h1200dp")
class InstallmentsTest {

    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun store() = PaymentFixture.start()

    /**
     * selectable picks the intent: true passes the card brand and lets a row be chosen, false
     * opens the default listing shown from the cart.
     */
    private fun open(selectable: Boolean, brand: String?): Activity = Robolectric.buildActivity(DeliveryActivity::class.java,
        if (selectable) IntentsFactory.createInstallmentsIntent(app, true, 100.0, brand)
        else IntentsFactory.createInstallmentsDefaultIntent(app, 100.0)).setup().get()

    /**
     * The other three amounts are zero because only the split count and the value per part matter
     * to these checks.
     */
    private fun description(split: Int, value: Double) = Splitting(split, value, 0.0, 0.0, 0.0).getSplitDescription().toString()

    @Test
    fun fromTheCartTheOptionsOfTheStoreAreShownWithHowToReachTheMost() {
        val activity = open(false, null)
        // R$ 20,00 at least each: 5 of Centro's 6
        Screens.assertShows(activity, description(5, 20.0))
        assertTrue(Screens.texts(activity).contains(description(2, 50.0)))
        assertFalse(Screens.texts(activity).any { it.startsWith("6x") })
        Screens.assertShows(activity, "Em até 6x a partir de " + 120.0.formatPrice())
        assertEquals(app.getString(R.string.installments_options), activity.findViewById<Toolbar>(R.id.toolbar).title)

        // the link shows the accepted brands (loaded beside the options), each of them
        Screens.until { Screens.fragment<InstallmentsFragment>(activity as FragmentActivity)!!.viewModel.cardBrands.value }
        val link = activity.findViewById<TextView>(R.id.titleView)
        assertTrue(link.isShown && link.text == app.getString(R.string.see_accepted_card_brands))
        link.performClick()
        assertNotNull(PaymentFixture.dialogWith("mastercard"))
        assertNotNull(PaymentFixture.dialogWith("elo"))
    }

    @Test
    fun forACardTheOptionPickedGoesBackWithTheBrandsInterest() {
        val activity = open(true, "visa")
        // visa is free of interest up to 3x, then 2,49 % a month
        Screens.assertShows(activity, description(4, 27.49))
        assertTrue(Screens.texts(activity).contains(109.96.formatPrice()))

        val texts = ArrayList<View>()
        activity.window.decorView.findViewsWithText(texts, description(3, 33.33), View.FIND_VIEWS_WITH_TEXT)
        // Climbs from the matched text to the RecyclerView's direct child, the row that takes the
        // click.
        var row = texts.first()
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()

        Screens.until { activity.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent.getParcelableExtra<Splitting>("installment")!!
        assertEquals(3, picked.split)
        // The transaction value handed back is the 100.0 the screen was opened with.
        assertEquals(100.0, picked.transactionValue, 0.001)
    }
}
