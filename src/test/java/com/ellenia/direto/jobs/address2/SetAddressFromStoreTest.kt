/*
 * Three tests on the store's address entry points. The menu header and the more-info dialog each
 * start AddressActivity tagged through PARAM_FROM. The address that comes back through
 * receiveResult must replace the one saved under CENTRO_ID and show in the store's views.
 * Addresses are saved before StoreScreens.open so the store starts with them. The no-address test
 * checks the select_address prompt instead. Screen updates follow asynchronous answers, so checks
 * wait with StandInBackend.await.
 */
package com.ellenia.direto.jobs.address2

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.MoreInfoDialogFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.store.StoreScreens
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B11: the delivery address set or changed from inside the store. */
@RunWith(RobolectricTestRunner::class)
class SetAddressFromStoreTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theAddressChosenFromTheMenuHeaderIsTheStoresAddress() {
        // Rua Augusta is saved first, so the test can see the chosen address replace it.
        AddressRepository().saveAddress(Address(street = "Rua Augusta", number = "10", zipCode = "01305000",
            latitude = "-23.5530", longitude = "-46.6530"), StandInBackend.CENTRO_ID)
        val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO))

        store.findViewById<View>(R.id.headerActionLayout).performClick()
        val pickerIntent = StoreScreens.awaitStarted()
        assertEquals(AddressActivity::class.java.name, pickerIntent.component?.className)
        // PARAM_FROM tells the picker which entry point opened it, here menu_header.
        assertEquals("menu_header", pickerIntent.getStringExtra(AddressParentFragment.PARAM_FROM))

        val picker = AddressScreens.openPicker(pickerIntent)
        // A real run of the picker: zip search, then number 120 confirmed.
        AddressScreens.confirm(AddressScreens.searchZip(picker, "01307-001"), "120")
        val result = AddressScreens.awaitResult(picker)
        // The picker's answer is delivered to the store, which was built apart from it.
        shadowOf(store).receiveResult(pickerIntent, Activity.RESULT_OK, result)

        // The repository must now hold number 120 for Centro.
        assertEquals("120", AddressRepository().getAddresses(StandInBackend.CENTRO_ID).value?.firstOrNull()?.number)
        // Polls until the header shows the new address; the assertion below fails if it never did.
        StandInBackend.await { Screens.shownWithText(store.window.decorView, "Rua Frei Caneca, 120") }
        assertNotNull(Screens.shownWithText(store.window.decorView, "Rua Frei Caneca, 120"))
    }

    @Test
    fun aStoreWithNoCartYetShowsTheDeliveryLineThatOpensThePicker() {
        // No address is saved for this test, so the store opens with none.
        val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO))
        val addressText = store.findViewById<TextView>(R.id.addressText)
        // await returns the view only once it shows select_address; a null fails assertNotNull.
        assertNotNull(StandInBackend.await { addressText.takeIf { it.text.toString() == app.getString(R.string.select_address) } })
        // The info line announces delivery even before an address is set.
        assertTrue(store.findViewById<TextView>(R.id.infoText).text.startsWith("Entrega em"))
        store.findViewById<View>(R.id.headerActionLayout).performClick()
        assertEquals(AddressActivity::class.java.name, StoreScreens.awaitStarted().component?.className)
    }

    @Test
    fun theAddressChangedFromMoreInfoReplacesTheOneInUse() {
        AddressRepository().saveAddress(Address(street = "Rua Augusta", number = "10", zipCode = "01305000", address = "Rua Augusta, 10 - Consolação, São Paulo",
            latitude = "-23.5530", longitude = "-46.6530"), StandInBackend.CENTRO_ID)
        val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO))

        // The more_info menu item opens MoreInfoDialogFragment.
        shadowOf(store).clickMenuItem(R.id.more_info)
        // The dialog is taken only once its view exists.
        val info = StandInBackend.await {
            store.supportFragmentManager.fragments.filterIsInstance<MoreInfoDialogFragment>().firstOrNull()?.takeIf { it.view != null }
        }!!
        StandInBackend.await { Screens.shownWithText(info.requireView(), "Rua Augusta, 10") }
        assertNotNull(Screens.shownWithText(info.requireView(), "Rua Augusta, 10"))
        // The test waits for the click listener, since a click made before it is set does nothing.
        StandInBackend.await { info.requireView().findViewById<View>(R.id.changeAddressButton).takeIf { it.hasOnClickListeners() } }
        info.requireView().findViewById<View>(R.id.changeAddressButton).performClick()
        val pickerIntent = StoreScreens.awaitStarted()
        // This entry point tags the picker with more_info.
        assertEquals("more_info", pickerIntent.getStringExtra(AddressParentFragment.PARAM_FROM))

        val chosen = Address(street = "Rua Frei Caneca", number = "120", zipCode = "01307001", latitude = "-23.5545", longitude = "-46.6510")
        // The picker's result is built by hand here, skipping the picker itself.
        shadowOf(store).receiveResult(pickerIntent, Activity.RESULT_OK,
            android.content.Intent().putExtra(AddressParentFragment.resultAddressKey, chosen))

        // The chosen address replaces the saved one under Centro's id.
        assertEquals("Rua Frei Caneca", AddressRepository().getAddresses(StandInBackend.CENTRO_ID).value?.firstOrNull()?.street)
        // The dialog closes after the change; a null dialog also counts as closed.
        StandInBackend.await { (info.dialog?.isShowing != true).takeIf { it } }
        assertTrue(info.dialog?.isShowing != true)
    }
}
