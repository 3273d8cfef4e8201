/*
 * Checks the form that asks a user for details the backend still lacks before an order. Before
 * each test a new user is signed up without CPF or birthday and saved with its token. openForm
 * builds the form for the document and birthday fields and waits until it is filled from the
 * backend, and submit types both and presses finish. The checkout test follows an order from the
 * online checkout to the form and back, handing results over by hand since Robolectric starts no
 * activities; the other test checks the document field's errors.
 */
package com.ellenia.direto.jobs.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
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

/** F7: the details the backend still needs of the user before an order, asked for and sent. */
@RunWith(RobolectricTestRunner::class)
class AdditionalUserInfoTest {

    @get:Rule
    val backend = StandInBackend()
    private val app = RuntimeEnvironment.getApplication()

    /** Bia signs up with e-mail and phone only: no CPF, no birthday. */
    @Before
    fun newUser() {
        PaymentFixture.start()
        // Empty strings stand for the fields left out, among them the document and birthday the
        // form is later opened for.
        val answer = DeliveryApplication.getWebservices().signUp(AppSettings.instance.brand, CENTRO, "Bia", "bia@example.com",
            "", "11912345678", "", "segredo123", "").toBlocking().first()
        // The double-bang operators make setup fail at once if the sign-up answered without a user
        // or an access token.
        UserRepository().saveUser(answer.data!!.user!!, answer.data!!.token!!.accessToken!!)
    }

    private fun openForm(): Activity {
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, IntentsFactory.createAdditionalUserInfoIntent(app,
            listOf(MissingField("document"), MissingField("birthday")))).setup().get()
        // the form is filled with what the backend has of the user
        Screens.until { activity.findViewById<EditText>(R.id.email).text.toString().takeIf { it.isNotEmpty() } }
        return activity
    }

    /**
     * Only the document varies between calls; the birthday is always 12/04/1990, so a second
     * submit changes just the document.
     */
    private fun submit(activity: Activity, document: String) {
        activity.findViewById<EditText>(R.id.document).setText(document)
        activity.findViewById<EditText>(R.id.birthday).setText("12/04/1990")
        activity.findViewById<View>(R.id.finishButton).performClick()
    }

    @Test
    fun theCheckoutAsksForTheMissingDetailsAndPlacesTheOrderOnceGiven() {
        PaymentFixture.fillCart()
        PaymentFixture.deliverHome()
        val order = PaymentOrder(paymentType = 1, card = Card(id = 1, brand = "visa", lastDigits = "1111", billingAddress = PaymentFixture.home))
        val checkout = Robolectric.buildActivity(DeliveryActivity::class.java, IntentsFactory.createOnlineCheckoutIntent(app, order)).setup().get()
        // The checkout starts the form instead of placing the order, because this user lacks the
        // document and birthday.
        val ask = Screens.until { shadowOf(checkout).nextStartedActivity }!!
        assertEquals(FillAdditionalUserInfoFragment::class.java.name, ask.getStringExtra("fragment_name"))
        // The missing field names go in one string, each followed by a comma, so two fields give
        // document,birthday, with a trailing comma.
        assertEquals("document,birthday,", ask.getStringExtra("missing_fields"))

        // The form is built from the same missing fields the checkout asked for, not from the
        // recorded intent.
        val form = openForm()
        assertEquals("bia@example.com", form.findViewById<EditText>(R.id.email).text.toString())
        // nothing here asks for the terms
        assertFalse(form.findViewById<View>(R.id.termsCheckbox).isShown)
        submit(form, "390.533.447-05")
        Screens.until { form.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)

        // back on the checkout, the same order goes again
        shadowOf(checkout).receiveResult(ask, Activity.RESULT_OK, Intent())
        val done = Screens.until { shadowOf(checkout).nextStartedActivity }!!
        val placed = PaymentFixture.placedOrder(done.getLongExtra("order_id", 0))!!
        // 26.0 is the amount of the placed order, the total of the cart PaymentFixture fills.
        assertEquals(26.0, placed.amount!!, 0.001)
    }

    @Test
    fun anInvalidOrTakenDocumentIsShownOnItsField() {
        val form = openForm()
        val wrapper = form.findViewById<TextInputLayout>(R.id.document_wrapper)
        submit(form, "123.456.789-00")
        assertEquals(app.getString(R.string.invalid_document), Screens.until { wrapper.error?.toString()?.takeIf { it.isNotEmpty() } })

        // Ana's CPF
        submit(form, "529.982.247-25")
        // The wait matches the duplicate message itself because the wrapper may still show the
        // invalid document error of the first submit.
        assertEquals(app.getString(R.string.duplicate_document),
            Screens.until { wrapper.error?.toString()?.takeIf { it == app.getString(R.string.duplicate_document) } })
        // Neither error closes the form.
        assertTrue(!form.isFinishing)
    }
}
