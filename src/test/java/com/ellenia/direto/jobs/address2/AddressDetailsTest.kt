/*
 * Drives the address picker's second step through AddressScreens: a zip is searched, a number
 * typed and confirmed, and then the picker's result intent or on-screen error is checked. The
 * first test takes a covered address with its fee. The second covers the refusals: a blank number,
 * and an address no store serves. The third has no store chosen, so the answer either sets
 * AppSettings' store or lists the stores that deliver. AppSettings is shared state, so that test
 * clears storeId and storeEncoded before each confirm.
 */
package com.ellenia.direto.jobs.address2

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.store.StoreScreens
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B8: the second step of the address picker, where the number is typed and the address confirmed. */
@RunWith(RobolectricTestRunner::class)
class AddressDetailsTest {

    /**
     * The rule gives each test its own backend data.
     */
    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theConfirmedAddressComesBackWithTheStoresFeeForIt() {
        val picker = AddressScreens.openPicker(IntentsFactory.createAddressIntent(app))
        val step = AddressScreens.searchZip(picker, "01307-001")
        AddressScreens.confirm(step, "120")

        // awaitResult waits until the picker is finishing, then returns the intent it set as
        // result.
        val result = AddressScreens.awaitResult(picker)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val address = result!!.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)!!
        assertEquals("Rua Frei Caneca", address.street)
        assertEquals("120", address.number)
        assertEquals(true, address.isCovered)
        // 4.0 is the fee the store charges for this covered address, attached to the address
        // itself.
        assertEquals(4.0, address.deliveryFee?.value)
    }

    @Test
    fun aMissingNumberOrAnAddressOutsideTheStoresAreasIsNotTaken() {
        val picker = AddressScreens.openPicker(IntentsFactory.createAddressIntent(app))
        val step = AddressScreens.searchZip(picker, "22021-001")

        // A single space counts as no number: the field shows invalid_number and nothing is sent.
        AddressScreens.confirm(step, " ")
        assertEquals(app.getString(R.string.invalid_number),
            step.requireView().findViewById<TextInputLayout>(R.id.dD).error)

        AddressScreens.confirm(step, "10")
        // The refusal comes back asynchronously, so the test waits for the message before
        // asserting.
        StandInBackend.await { Screens.texts(picker.window.decorView).firstOrNull { it == "A loja não entrega neste endereço." } }
        assertTrue(Screens.texts(picker.window.decorView).contains("A loja não entrega neste endereço."))
        // Once a number is given, the field error clears and the button stays enabled, so the user
        // can try another address while the picker stays open.
        assertEquals(null, step.requireView().findViewById<TextInputLayout>(R.id.dD).error)
        assertTrue(step.requireView().findViewById<View>(R.id.confirm_address_button).isEnabled)
        assertFalse(picker.isFinishing)
    }

    @Test
    fun withNoStoreChosenTheAnswerNamesTheOneStoreOrListsTheStoresThatDeliver() {
        // storeId 0 with no encoded name means no store is chosen yet.
        AppSettings.instance.storeId = 0L
        AppSettings.instance.storeEncoded = null

        // Only Centro delivers in Vila Mariana: it becomes the store.
        val onlyCentro = confirm("04101-000", "10")
        // The single delivering store is taken over as the current store in AppSettings.
        assertEquals("Rua Vergueiro", onlyCentro.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)?.street)
        assertEquals(StandInBackend.CENTRO, AppSettings.instance.storeEncoded)

        // Both stores deliver on Frei Caneca: the address comes back with both, cheapest first.
        AppSettings.instance.storeId = 0L
        // Cleared again, because the first confirm set storeEncoded to Centro.
        AppSettings.instance.storeEncoded = null
        val both = confirm("01307-001", "120")
        assertNotNull(both.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey))
        @Suppress("UNCHECKED_CAST")
        val stores = both.getSerializableExtra(AddressParentFragment.resultStoresKey) as List<Store>
        // Both stores come back in order, Centro before Jardins, cheapest fee first.
        assertEquals(listOf(StandInBackend.CENTRO, StandInBackend.JARDINS), stores.map { it.encodedName })
        // With several stores, none becomes current until the user picks one.
        assertEquals(null, AppSettings.instance.storeEncoded)
    }

    /**
     * Opens a fresh picker for each call and fails through !! if it never answers.
     */
    private fun confirm(zip: String, number: String): android.content.Intent {
        val picker: FragmentActivity = AddressScreens.openPicker(IntentsFactory.createAddressIntent(app))
        AddressScreens.confirm(AddressScreens.searchZip(picker, zip), number)
        return AddressScreens.awaitResult(picker)!!
    }
}
