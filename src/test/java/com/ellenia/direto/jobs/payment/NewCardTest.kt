/*
 * Tests the card-entry screen, whose fields are pages of a ViewPager stepped through with next and
 * previous, with a user logged in and a filled cart delivered home before each test. field finds a
 * page's EditText by its hint, type fills one and presses next, and brandShown and fieldError wait
 * for the brand label and the visible error. The tests follow a typed card to the checkout and on
 * to the next payment screen, keep a wrong number or an unaccepted brand on the first page, and
 * hand the screen what the camera read. The permission test answers the system's request itself.
 */
package com.ellenia.direto.jobs.payment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.activities.CameraActivity
import com.ellenia.direto.activities.CardDetailsActivity
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.CameraFragment
import com.ellenia.direto.fragments.InstallmentsFragment
import com.ellenia.direto.fragments.OnlineCheckoutFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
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

/** F4: paying online with a card typed in; F5: reading it with the camera, up to the camera. */
@RunWith(RobolectricTestRunner::class)
class NewCardTest {

    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun cart() {
        PaymentFixture.start()
        Screens.logInAna()
        PaymentFixture.fillCart()
        PaymentFixture.deliverHome()
    }

    private fun open(): Activity = Robolectric.buildActivity(CardDetailsActivity::class.java,
        IntentsFactory.createNewCardIntent(app)).setup().get()

    /** The field of the step whose hint is the given text, once its page is there. */
    private fun field(activity: Activity, hint: Int): EditText = Screens.until {
        // ViewPager holds only pages near the current one as children, so the search retries until
        // the page with that hint exists; the hint tells the steps apart because every page uses
        // the same cardField id.
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        (0 until pager.childCount).map { pager.getChildAt(it).findViewById<EditText>(R.id.cardField) }
            .firstOrNull { it.hint == app.getString(hint) }
    }!!

    private fun type(activity: Activity, hint: Int, text: String) {
        field(activity, hint).setText(text)
        // Idling after setText lets the screen react to the text before next is pressed, and
        // idling after the click lets the pager move on.
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.nextButton).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun brandShown(activity: Activity, brand: String) =
        Screens.until { activity.findViewById<TextView>(R.id.cardBrandButton).text.toString().takeIf { it == brand } }

    private fun fieldError(activity: Activity) = Screens.until {
        // Yields the text only while the error view is visible, so a hidden view holding old text
        // does not count.
        activity.findViewById<TextView>(R.id.fieldError).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }

    @Test
    fun aCardTypedInGoesWithItsBrandInstallmentsAndTheCartsAddressToTheCheckoutAndIsSaved() {
        val activity = open()
        // Set with field rather than type, so the brand can be checked before next is pressed by
        // hand below.
        field(activity, R.string.card_number).setText("4012 8888 8888 1881")
        assertEquals("visa", brandShown(activity, "visa"))
        // The toolbar names the brand and the number's last four digits, 1881.
        assertEquals("visa final 1881", activity.findViewById<Toolbar>(R.id.toolbar).title)
        activity.findViewById<View>(R.id.nextButton).performClick()
        ShadowLooper.idleMainLooper()
        type(activity, R.string.cardholder_name, "ANA SOUZA")
        // The expiry 08/31 returns below as expiryMonth 8.
        type(activity, R.string.card_expiry_date, "08/31")
        type(activity, R.string.card_cvv, "123")
        val finish = activity.findViewById<View>(R.id.finishOrder)
        Screens.until { finish.takeIf { it.visibility == View.VISIBLE } }
        Screens.assertShows(activity, PaymentFixture.home.formattedAddress)

        activity.findViewById<View>(R.id.installmentCard).performClick()
        // Tapping the installment card starts the installments screen with the brand and the
        // cart's total, 26.0.
        val installments = Screens.until { shadowOf(activity).nextStartedActivity }!!
        assertEquals(InstallmentsFragment::class.java.name, installments.getStringExtra("fragment_name"))
        assertEquals("visa", installments.getStringExtra("card_brand"))
        assertEquals(26.0, installments.getDoubleExtra("total", 0.0), 0.001)
        shadowOf(activity).receiveResult(installments, Activity.RESULT_OK,
            Intent().putExtra("installment", Splitting(3, 8.67, 26.0, 0.0, 0.0)))

        // Ticking save before finishing is what the end of the test relies on: the card is kept
        // after the order.
        activity.findViewById<View>(R.id.saveCardCheckBox).performClick()
        finish.performClick()
        val checkout = shadowOf(activity).nextStartedActivity
        assertEquals(OnlineCheckoutFragment::class.java.name, checkout.getStringExtra("fragment_name"))
        val card = checkout.getParcelableExtra<PaymentOrder>("payment_order")!!.card!!
        assertEquals("4012 8888 8888 1881", card.cardNumber)
        assertEquals("ANA SOUZA", card.cardHolderName)
        assertEquals("123", card.cvv)
        assertEquals(8, card.expiryMonth)
        assertEquals(3, card.installments)
        assertEquals(PaymentFixture.home.street, card.billingAddress?.street)

        // placed, the card is kept: the next checkout offers it beside Ana's
        val placing = Robolectric.buildActivity(DeliveryActivity::class.java, checkout).setup().get()
        Screens.until { shadowOf(placing).nextStartedActivity }
        PaymentFixture.fillCart()
        val next = Robolectric.buildActivity(OnOrOfflinePaymentActivity::class.java,
            IntentsFactory.createOnOrOfflinePaymentIntent(app, PaymentFixture.home)).setup().get()
        // Two cards: the saved one the user already had and the one just typed in.
        assertEquals(2, Screens.until { next.findViewById<ViewPager>(R.id.cards_viewpager).adapter?.count?.takeIf { it == 2 } })
    }

    @Test
    fun aWrongNumberOrABrandTheStoreDoesNotTakeStaysOnTheNumber() {
        val activity = open()
        // This number stays on the first step with the invalid field message naming the card
        // number.
        type(activity, R.string.card_number, "4111 1111 1111 1112")
        assertEquals(app.getString(R.string.invalid_field, app.getString(R.string.card_number)), fieldError(activity))

        // Centro takes no amex online
        field(activity, R.string.card_number).setText("3782 822463 10005")
        brandShown(activity, "amex")
        // The brand is recognised while typing; only pressing next shows the store does not take
        // it, and the pager stays on page 0, the number.
        activity.findViewById<View>(R.id.nextButton).performClick()
        Screens.until { fieldError(activity)?.takeIf { it == app.getString(R.string.card_brand_not_accepted) } }
        assertEquals(app.getString(R.string.card_brand_not_accepted), fieldError(activity))
        assertEquals(0, activity.findViewById<ViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun theScanOpensTheCameraAndWhatItReadsFillsTheCard() {
        // Granted before the screen opens, so the scan button goes straight to the camera without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = open()
        activity.findViewById<View>(R.id.scanCardButton).performClick()
        val camera = Screens.until { shadowOf(activity).nextStartedActivity }!!
        assertEquals(CameraActivity::class.java.name, camera.component?.className)
        assertEquals(CameraFragment::class.java.name, camera.getStringExtra("fragment_name"))

        // the camera's part: what it read of the card
        val read = hashMapOf("cardNumber" to "4111111111111111", "cardHolderName" to "ANA SOUZA", "cardExpiry" to "08/31", "cardCVV" to "123")
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("cardDetails", read))
        assertEquals("4111111111111111", Screens.until { field(activity, R.string.card_number).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("visa", brandShown(activity, "visa"))
        // all of it read, the last field shows its value, and back goes to it, not off the screen
        assertEquals("123", field(activity, R.string.card_cvv).text.toString())
        activity.findViewById<View>(R.id.previousButton).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
        // The CVV is read again after going back, so the value survives the page change.
        assertEquals("123", field(activity, R.string.card_cvv).text.toString())
    }

    @Test
    fun aScanWithoutTheCameraPermissionTellsTheUserToAllowIt() {
        // No permission is granted here, so the click makes the activity ask for the camera.
        val activity = open()
        activity.findViewById<View>(R.id.scanCardButton).performClick()
        ShadowLooper.idleMainLooper()
        // the system's part: the user denies the camera
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The denial goes to onRequestPermissionsResult by hand, with the request code the
        // activity used.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertNotNull(PaymentFixture.dialogWith(app.getString(R.string.advise_to_allow_camera)))
        // generateSequence drains every recorded start until nextStartedActivity gives null, so a
        // camera start anywhere in the record fails the check.
        assertFalse(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == CameraActivity::class.java.name })
    }
}
