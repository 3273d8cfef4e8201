/*
 * Tests AddressMapFragment inside DeliveryActivity, with HostMap playing the GoogleMap. openMap
 * builds the activity from an intent, by default the map intent for typed, and finds the fragment.
 * Tests then pass HostMap's map to onMapReady, drag, click confirm, and read the address extra of
 * the result intent. The third test starts from the picker and captures the map intent it starts
 * for result. It then runs the map and feeds the map's result back, so the picker checks the
 * pinned place with the backend. That test uses the PlayServices shadow, so Play services count as
 * present.
 */
package com.ellenia.direto.jobs.address2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressMapFragment
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * B9: the pin fixed over a map the user drags to the exact place of the address. The map itself
 * (Google Maps) is played by [HostMap].
 */
@RunWith(RobolectricTestRunner::class)
class AddressMapTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The typed address already has coordinates. The untouched-map test expects it back equal to
     * this value.
     */
    private val typed = Address(street = "Rua Frei Caneca", number = "120", neighborhood = "Consolação", city = "São Paulo",
        zipCode = "01307001", latitude = "-23.5545", longitude = "-46.6510")

    private fun openMap(intent: Intent = IntentsFactory.createAddressMapIntent(app, typed)): Pair<DeliveryActivity, AddressMapFragment> {
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        // first throws if DeliveryActivity did not add an AddressMapFragment for the intent.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AddressMapFragment>().first()
        return activity to fragment
    }

    @Test
    fun theDraggedPinGivesTheAddressItsPlace() {
        val (activity, fragment) = openMap()
        val host = HostMap()
        // onMapReady is called by hand with HostMap's map. After the looper idles, the fragment
        // must have moved the camera to the address.
        fragment.onMapReady(host.map)
        ShadowLooper.idleMainLooper()
        assertTrue(host.called("moveCamera").isNotEmpty())

        // drag sets the target that HostMap returns as camera position, then fires the camera-move
        // listener the fragment registered.
        host.drag(LatLng(-23.5551, -46.6519))
        activity.findViewById<android.view.View>(R.id.confirm).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val pinned = shadowOf(activity).resultIntent.getParcelableExtra<Address>("address")!!
        // The coordinates come back as strings with four decimals, exactly as they were dragged.
        assertEquals("-23.5551", pinned.latitude)
        assertEquals("-46.6519", pinned.longitude)
        // Only the place changes: the typed number survives the pin.
        assertEquals("120", pinned.number)
    }

    @Test
    fun anUntouchedMapAsksBeforeKeepingThePlace() {
        // onMapReady is never called here, so the map counts as untouched.
        val (activity, _) = openMap()
        val confirm = activity.findViewById<android.view.View>(R.id.confirm)

        confirm.performClick()
        // The cast fails if the latest dialog is not an AlertDialog.
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.you_havent_touched_the_map), dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
        // The negative button closes the dialog and leaves the map open for dragging.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        // A second confirm asks again, and the positive button then keeps the typed place as it
        // is.
        confirm.performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        // The answer is compared with typed through Address.equals.
        assertEquals(typed, shadowOf(activity).resultIntent.getParcelableExtra<Address>("address"))
    }

    /**
     * A zip without street gives the complete form; its address goes to the map (request 2), and
     * the pinned one is checked with the store where the pin is.
     */
    @Test
    @Config(shadows = [PlayServices::class])
    fun thePinnedAddressIsCheckedWithTheStoreWhereThePinIs() {
        val picker = AddressScreens.openPicker(IntentsFactory.createAddressIntent(app))
        // This zip gives no street, so the complete form is filled in by hand before confirming.
        val step = AddressScreens.searchZip(picker, "01000-000")
        step.requireView().findViewById<EditText>(R.id.street).setText("Rua Frei Caneca")
        step.requireView().findViewById<EditText>(R.id.neighborhood).setText("Consolação")
        AddressScreens.confirm(step, "120")

        // The picker starts the map for result; the intent is taken from that request.
        val mapIntent = shadowOf(picker).nextStartedActivityForResult.intent
        // fragment_name tells DeliveryActivity which fragment to show.
        assertEquals(AddressMapFragment::class.java.name, mapIntent.getStringExtra("fragment_name"))
        val (map, fragment) = openMap(mapIntent)
        val host = HostMap()
        fragment.onMapReady(host.map)
        // Moved into the Vila Mariana area, which takes 10 % of the order.
        host.drag(LatLng(-23.5850, -46.6300))
        map.findViewById<android.view.View>(R.id.confirm).performClick()
        // The map's result is handed back to the picker as a RESULT_OK answer to mapIntent, since
        // the two activities were built apart.
        shadowOf(picker).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).resultIntent)

        val result = AddressScreens.awaitResult(picker)!!.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)!!
        assertEquals(true, result.isCovered)
        // The covered pin gets a percent fee of 10, the fee of the area where it was dropped.
        assertEquals(DeliveryFee.TYPE_PERCENT, result.deliveryFee?.type)
        assertEquals(10.0, result.deliveryFee?.percent)
        // The street typed in the form is kept with the new place.
        assertEquals("Rua Frei Caneca", result.street)
    }
}

/** Plays Google Play services as these machines lack them: there, up to date. */
@Implements(GoogleApiAvailability::class)
class PlayServices {
    /**
     * SUCCESS makes the availability check pass, so the picker goes on to the map.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
