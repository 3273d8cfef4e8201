/*
 * Follows the address search from the brand screen. Tapping the search row starts the address
 * picker, marked as opened from the brand. The picker is driven through a zip code and a house
 * number, and its result is handed back to the brand activity as if the picker had finished. The
 * test then checks the list of stores that deliver to that address and opens the Jardins store
 * from it. It expects the address to travel with the store's intent and Jardins to become the
 * selected store.
 */
package com.ellenia.direto.jobs.store

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.address2.AddressScreens
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** C3: the brand's stores that deliver to the address the user gives, and one of them opened with it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class StoresForAddressTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStoresDeliveringToTheAddressAreListedAndOpenWithIt() {
        val brand = Robolectric.buildActivity(BrandActivity::class.java, IntentsFactory.createBrandIntentDefault(app)).setup().get()
        // A store's street being shown means the first list has loaded. drainStarted then drops
        // the activities started during setup, so that awaitStarted below sees only the picker.
        assertNotNull(StandInBackend.await { Screens.shownWithText(brand.window.decorView, "Rua Oscar Freire, 900") })
        StoreScreens.drainStarted()

        val searchAddress = brand.findViewById<View>(R.id.mboundView2)
        // Checking that the row is shown and clickable makes a hidden row fail here, not at the
        // click.
        assertTrue(searchAddress.isShown && searchAddress.hasOnClickListeners())
        searchAddress.performClick()
        val pickerIntent = StoreScreens.awaitStarted()
        assertEquals(AddressActivity::class.java.name, pickerIntent.component?.className)
        // PARAM_FROM tells the picker which screen opened it.
        assertEquals("brand", pickerIntent.getStringExtra(AddressParentFragment.PARAM_FROM))

        val picker = AddressScreens.openPicker(pickerIntent)
        AddressScreens.confirm(AddressScreens.searchZip(picker, "01307-001"), "120")
        // Robolectric does not pass results between activities on its own, so receiveResult
        // delivers the picker's result intent to the brand activity with RESULT_OK.
        shadowOf(brand).receiveResult(pickerIntent, Activity.RESULT_OK, AddressScreens.awaitResult(picker))

        // The address heads the list and each store is shown by its name.
        val jardins = StandInBackend.await { Screens.shownWithText(brand.window.decorView, "Marie Marie Bakery Jardins") }!!
        // The street found from the zip code is shown joined with the number 120 entered at
        // confirm.
        assertNotNull(Screens.shownWithText(brand.window.decorView, "Rua Frei Caneca, 120"))
        assertNotNull(Screens.shownWithText(brand.window.decorView, "Lojas que entregam neste endereço"))
        assertNotNull(brand.findViewById<ImageView>(R.id.imageView4).takeIf { it.isShown }?.drawable)
        assertNotNull(Screens.shownWithText(brand.window.decorView, "Marie Marie Bakery Centro"))

        // Tapping the Jardins row opens that store with the chosen address.
        BrandStoresTest.clickableRow(jardins).performClick()
        val opened = StoreScreens.awaitStarted()
        // The number typed in the picker reaches the store's intent under param_default_address.
        assertEquals("120", opened.getParcelableExtra<Address>("param_default_address")?.number)
        assertEquals(StandInBackend.JARDINS_ID, com.ellenia.direto.utils.AppSettings.instance.storeId)
    }
}
