package com.ellenia.direto.jobs.address

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.direto.fragments.MyAddressesFragment
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.start.nextScreen
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.StandInBackend.Companion.JARDINS
import com.ellenia.direto.repositories.StandInBackend.Companion.await
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

/**
 * Jobs B3–B7: the address picker's tabs (my location, zip, street, my addresses) and what it gives
 * back, against the backend stand-in, in the Centro store unless said otherwise.
 */
@RunWith(RobolectricTestRunner::class)
class AddressPickerTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * By default the picker is opened with the selection intent, a null second argument and the
     * "menu_header" origin. setup() takes the activity through create, start and resume, so its
     * fragments are attached when it returns.
     */
    private fun openPicker(intent: Intent = IntentsFactory.createAddressSelectionIntent(app, null, "menu_header")): FragmentActivity =
        Robolectric.buildActivity(AddressActivity::class.java, intent).setup().get()

    /**
     * Indices follow the tab order that the first test asserts: 0 is my location, 1 is zip, 2 is
     * street and 3 is my addresses. The !! fails the test if the index has no tab.
     */
    private fun showTab(picker: Activity, index: Int) {
        picker.findViewById<TabLayout>(R.id.tabs).getTabAt(index)!!.select()
        // Runs what the selection posted to the main looper, so the page is in place before the
        // caller looks up its fragment.
        ShadowLooper.idleMainLooper()
    }

    /** The address rows of the list (not its progress row), once it has some. */
    private fun awaitRows(list: RecyclerView): List<View> =
        await { Screens.rows(list).filter { it.findViewById<View>(R.id.title) != null }.takeIf { it.isNotEmpty() } }!!

    /**
     * Throws if the row has no title view; rows from awaitRows always have one.
     */
    private fun View.title() = findViewById<TextView>(R.id.title).text.toString()

    /**
     * Null while the wrapper shows no error; the zip test relies on this to see that the backend
     * has not answered yet.
     */
    private fun View.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /** The street the second step (number and complement) shows. */
    private fun secondStepStreet(picker: FragmentActivity): String? =
        await { Screens.fragment<AddressSecondStepFragment>(picker)?.view }?.findViewById<TextView>(R.id.typed_street)?.text?.toString()

    @Test
    fun b3ALoggedInUserStartsOnTheirAddressesAndGetsTheChosenOneBackWithTheStoresThatDeliver() {
        Screens.logInAna()
        // from the store list, before a store is chosen
        AppSettings.instance.storeEncoded = null
        // Opened as the store list opens it, with the false flag and the "brand" origin, and with
        // no stored store.
        val picker = openPicker(IntentsFactory.createAddressIntentWithFlag(app, false, "brand"))
        val tabs = picker.findViewById<TabLayout>(R.id.tabs)
        // Labels are compared upper-cased and in the order that showTab's indices assume.
        assertEquals(
            listOf(R.string.tab_my_location, R.string.tab_zip_code, R.string.tab_my_street, R.string.tab_my_addresses).map { app.getString(it).uppercase() },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Even from the store list, a logged-in user starts on page 3, my addresses.
        assertEquals(3, picker.findViewById<ViewPager>(R.id.viewpager).currentItem)

        // Rua Frei Caneca is in both stores' areas
        val list = Screens.fragment<MyAddressesFragment>(picker)!!.requireView().findViewById<RecyclerView>(R.id.my_addresses_recyclerView)
        // first() throws if no loaded row has that title.
        awaitRows(list).first { it.title() == "Rua Frei Caneca, 120" }.performClick()

        // The picker finishes only after the click's work completes, so the test polls isFinishing
        // instead of reading it once.
        assertTrue(await { picker.takeIf { it.isFinishing } } != null)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        assertEquals("Rua Frei Caneca", result.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)?.street)
        // The stores come back as a Serializable extra. The cast is unchecked, so a wrong element
        // type would only fail when the list is mapped below.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val stores = result.getSerializableExtra(AddressParentFragment.resultStoresKey) as List<Store>
        // Compared as sets, so the order and any duplicates of the returned stores do not matter.
        assertEquals(setOf(CENTRO, JARDINS), stores.map { it.encodedName }.toSet())
    }

    @Test
    @Config(shadows = [GeocoderHost::class])
    fun b4WithLocationOffTheTabAsksToTurnItOnThenListsTheAddressesAround() {
        // Granting the permission up front leaves location being switched off as the only thing
        // that blocks the tab.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setLocationEnabled(false)
        // The address the GeocoderHost shadow is given. The row asserted below is its
        // thoroughfare, a comma, then its subThoroughfare: "Rua Augusta, 500".
        GeocoderHost.around = listOf(android.location.Address(Locale("pt", "BR")).apply {
            thoroughfare = "Rua Augusta"
            subThoroughfare = "500"
            subLocality = "Consolação"
            locality = "São Paulo"
            postalCode = "01305-000"
            latitude = -23.553
            longitude = -46.653
        })
        val picker = openPicker()
        // Without a login the picker opens on page 0, my location.
        assertEquals(0, picker.findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertTrue(Screens.awaitText(picker, app.getString(R.string.turn_on_gps_description)))

        // the user turns location on and taps the button; the device then finds its position
        shadowOf(locationManager).setLocationEnabled(true)
        // The GPS provider is enabled as well, because the simulated fix below comes from that
        // provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val tab = Screens.fragment<MyLocationFragment>(picker)!!.requireView()
        // The position is simulated only after the empty-state button is tapped.
        tab.findViewById<View>(R.id.empty_view_button).performClick()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -23.5531
            longitude = -46.6529
        })

        // single() also checks that the geocoded list holds exactly one address.
        val row = awaitRows(tab.findViewById(R.id.my_location_recyclerView)).single()
        assertEquals("Rua Augusta, 500", row.title())
        row.performClick()
        // Picking a row moves on to the second step, whose street field shows only the
        // thoroughfare, without the number.
        assertEquals("Rua Augusta", secondStepStreet(picker))
    }

    @Test
    fun b4ADeniedLocationPermissionShowsTheTurnOnLocationState() {
        val picker = openPicker()
        // No permission was granted, so the picker asks for it; idling lets that request run.
        ShadowLooper.idleMainLooper()
        // The !! fails the test if no permission request was made.
        val request = shadowOf(picker).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())

        // Robolectric does not answer permission requests by itself, so the denial is delivered by
        // hand with the request's own code.
        @Suppress("DEPRECATION")
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(Screens.awaitText(picker, app.getString(R.string.turn_on_gps)))
    }

    @Test
    fun b5AKnownZipGoesOnToTheNumberStepAndDontKnowOpensTheLookupPage() {
        val picker = openPicker()
        val tab = Screens.fragment<ZipCodeFragment>(picker)!!.requireView()

        tab.findViewById<View>(R.id.dunno_zip_button).performClick()
        // nextStartedActivity takes the lookup page's ACTION_VIEW intent from the application's
        // record of started activities.
        val lookup = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, lookup.action)
        assertEquals("https://buscacepinter.correios.com.br/app/endereco/index.php", lookup.dataString)

        tab.findViewById<EditText>(R.id.zip).setText("01307-001")
        tab.findViewById<View>(R.id.zip_button).performClick()
        assertEquals("Rua Frei Caneca", secondStepStreet(picker))
        assertFalse(tab.findViewById<View>(R.id.first_step_container).isShown)
    }

    @Test
    fun b5AMalformedZipIsRefusedOnTheSpotAndAnUnknownOneByTheBackend() {
        val picker = openPicker()
        val tab = Screens.fragment<ZipCodeFragment>(picker)!!.requireView()
        val invalid = app.getString(R.string.invalid_zip)

        // Too short, so it is refused without a backend call, and the error is already set when
        // the click returns.
        tab.findViewById<EditText>(R.id.zip).setText("0130")
        tab.findViewById<View>(R.id.zip_button).performClick()
        assertEquals(invalid, tab.error(R.id.zip_wrapper))

        // Well formed but unknown. The click clears the error at once and it comes back only when
        // the backend answers, so the first read is null and the second is awaited.
        tab.findViewById<EditText>(R.id.zip).setText("99999-999")
        tab.findViewById<View>(R.id.zip_button).performClick()
        assertNull(tab.error(R.id.zip_wrapper))
        assertEquals(invalid, await { tab.error(R.id.zip_wrapper) })
        // A refused code opens no second step.
        assertNull(Screens.fragment<AddressSecondStepFragment>(picker))
    }

    @Test
    fun b6AStreetListsItsAddressesAndPickingOneGoesOnToTheNumberStep() {
        val picker = openPicker()
        showTab(picker, 2)
        val tab = Screens.fragment<MyStreetFragment>(picker)!!.requireView()
        // Lower-case input is echoed back as typed on the first step, while the row shows the
        // backend's formatted street.
        tab.findViewById<EditText>(R.id.address).setText("augusta")
        tab.findViewById<View>(R.id.address_button).performClick()

        val row = awaitRows(tab.findViewById(R.id.storeRecyclerView)).single()
        assertEquals("augusta", tab.findViewById<TextView>(R.id.typed_street_first_step).text.toString())
        assertEquals("Rua Augusta", row.title())
        // The loading indicator must be hidden once rows arrive.
        assertFalse(tab.findViewById<View>(R.id.loading).isShown)
        row.performClick()
        assertEquals("Rua Augusta", secondStepStreet(picker))
    }

    @Test
    fun b6ABlankStreetIsRefusedAndAnUnknownOneFindsNothing() {
        val picker = openPicker()
        showTab(picker, 2)
        val tab = Screens.fragment<MyStreetFragment>(picker)!!.requireView()

        // Whitespace alone counts as blank and gets the field error.
        tab.findViewById<EditText>(R.id.address).setText("   ")
        tab.findViewById<View>(R.id.address_button).performClick()
        assertEquals(app.getString(R.string.invalid_street), tab.error(R.id.address_wrapper))

        tab.findViewById<EditText>(R.id.address).setText("Rua Inexistente")
        tab.findViewById<View>(R.id.address_button).performClick()
        assertTrue(Screens.awaitText(picker, app.getString(R.string.no_address_found)))
        // An empty result hides the list container, while the field stays enabled for another try.
        assertFalse(tab.findViewById<View>(R.id.address_list_container).isShown)
        // the user can type another street
        assertTrue(tab.findViewById<View>(R.id.address).isEnabled)
    }

    @Test
    fun b7TheStoreListsTheSavedAddressesItDeliversToAndTheChosenOneComesBackWithItsFee() {
        // Logged in, the picker opens on my addresses and lists only the saved addresses inside
        // the Centro store's areas.
        Screens.logInAna()
        val picker = openPicker()
        val list = Screens.fragment<MyAddressesFragment>(picker)!!.requireView().findViewById<RecyclerView>(R.id.my_addresses_recyclerView)
        // Avenida Brigadeiro Faria Lima is outside the Centro store's areas
        val row = awaitRows(list).single()
        assertEquals("Rua Frei Caneca, 120", row.title())
        row.performClick()

        assertTrue(await { picker.takeIf { it.isFinishing } } != null)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The returned address carries the delivery fee for this store; the !! fails the test if
        // none was attached.
        val address = shadowOf(picker).resultIntent.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)!!
        assertEquals("120", address.number)
        // The 0.001 delta absorbs floating-point representation error.
        assertEquals(4.0, address.deliveryFee!!.value, 0.001)
    }

    @Test
    fun b7AGuestIsAskedToLogInAndThenSeesTheirAddresses() {
        val picker = openPicker()
        // A guest starts on page 0, and page 3 shows the not-logged state instead of a list.
        assertEquals(0, picker.findViewById<ViewPager>(R.id.viewpager).currentItem)
        showTab(picker, 3)
        val tab = Screens.fragment<MyAddressesFragment>(picker)!!.requireView()
        assertTrue(tab.findViewById<View>(R.id.not_logged_container).isShown)

        tab.findViewById<View>(R.id.login_button).performClick()
        // The login button only starts LoginActivity, so the test plays that screen's part itself
        // by logging in and sending the broadcast.
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)

        // the login screen logs Ana in and tells the app
        Screens.logInAna()
        // The list is expected to appear only after this local broadcast.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("broadcast_login"))
        assertEquals("Rua Frei Caneca, 120", awaitRows(tab.findViewById(R.id.my_addresses_recyclerView)).single().title())
        assertFalse(tab.findViewById<View>(R.id.not_logged_container).isShown)
    }

    @Test
    fun b7AnExpiredSessionShowsAnErrorInsteadOfTheAddresses() {
        Screens.logInAna(session = "expired-session")
        val picker = openPicker()
        assertTrue(Screens.awaitText(picker, app.getString(R.string.generic_error)))
        // Checked after the error text has appeared, so the list has had its chance to load.
        assertTrue(Screens.rows(Screens.fragment<MyAddressesFragment>(picker)!!.requireView().findViewById(R.id.my_addresses_recyclerView)).isEmpty())
    }
}
