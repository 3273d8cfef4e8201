/*
 * Checks that choosing takeout from the Centro store's more-info dialog turns the saved delivery
 * address into a takeout one and rewrites the store header. A delivery address is saved for the
 * store first, then the store screen opens and the more_info menu item brings up
 * MoreInfoDialogFragment. StandInBackend.await polls until the fragment has a view and its
 * remove-address button has a click listener, and only then clicks it. The result is read back
 * from AddressRepository and from the header views.
 */
package com.ellenia.direto.jobs.address2

import android.view.View
import android.widget.TextView
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.MoreInfoDialogFragment
import com.ellenia.direto.jobs.store.StoreScreens
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B12: the order switched to takeout from the store's "more info". */
@RunWith(RobolectricTestRunner::class)
class TakeoutTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun takeoutReplacesTheDeliveryAddress() {
        AddressRepository().saveAddress(Address(street = "Rua Frei Caneca", number = "120", zipCode = "01307001",
            latitude = "-23.5545", longitude = "-46.6510"), StandInBackend.CENTRO_ID)
        val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO))

        shadowOf(store).clickMenuItem(R.id.more_info)
        // await repeats the lambda until it returns non-null; the takeIf keeps it waiting past the
        // moment the fragment is added but has no view yet.
        val info = StandInBackend.await {
            store.supportFragmentManager.fragments.filterIsInstance<MoreInfoDialogFragment>().firstOrNull()?.takeIf { it.view != null }
        }!!
        // A click made before the listener is attached would do nothing, so the test waits for the
        // listener first.
        StandInBackend.await { info.requireView().findViewById<View>(R.id.removeAddressButton).takeIf { it.hasOnClickListeners() } }
        info.requireView().findViewById<View>(R.id.removeAddressButton).performClick()

        // A takeout of 1 on the first saved address for the store is what marks the order as
        // takeout.
        assertEquals(1, AddressRepository().getAddresses(StandInBackend.CENTRO_ID).value?.firstOrNull()?.takeout)
        // A null dialog also passes, since anything but true counts as closed.
        assertTrue(info.dialog?.isShowing != true)

        // the menu header now tells the takeout: its time and the store's address to go to
        val takeout = app.getString(R.string.takeout_in_x_min, "20")
        val infoText = store.findViewById<TextView>(R.id.infoText)
        // The header updates after the click asynchronously, so the text is awaited before the
        // exact comparison below.
        StandInBackend.await { infoText.takeIf { it.text.startsWith(takeout) } }
        assertEquals(takeout, infoText.text.toString())
        // The address line now shows the store's own street, where the user picks the order up,
        // and no longer the saved delivery street.
        assertTrue(store.findViewById<TextView>(R.id.addressText).text.contains("Rua Augusta, 500"))
        assertFalse(store.findViewById<TextView>(R.id.addressText).text.contains("Frei Caneca"))
    }
}
