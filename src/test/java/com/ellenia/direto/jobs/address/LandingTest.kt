/*
 * Drives the brand landing screen's Delivery and Takeout buttons under Robolectric. Each test
 * opens the app through openLanding, clicks a button, and checks the intent that nextScreen
 * captures, often building and driving the next activity too. The ChangedBackend rules edit the
 * backend data before each test: they switch show_brand_selector on, and in the one-store class
 * they trim the store list to Centro. The Delivery tests pass through AddressActivity, using
 * either the saved list or the zip tab via AddressScreens. They then check which store or store
 * list opens, and that the chosen address is kept in AppPreferences, AddressRepository and the
 * store's views.
 */
package com.ellenia.direto.jobs.address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.MyAddressesFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.address2.AddressScreens
import com.ellenia.direto.jobs.start.ChangedBackend
import com.ellenia.direto.jobs.start.nextScreen
import com.ellenia.direto.jobs.start.openApp
import com.ellenia.direto.jobs.store.StoreScreens
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import com.ellenia.direto.repositories.StandInBackend.Companion.JARDINS
import com.ellenia.direto.repositories.StandInBackend.Companion.JARDINS_ID
import com.ellenia.direto.repositories.StandInBackend.Companion.await
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.functions.Action0
import rx.plugins.RxJavaHooks
import java.util.concurrent.CountDownLatch

/** The landing screen of a brand that shows it (brand setting show_brand_selector), opened and loaded. */
private fun openLanding(): FragmentActivity {
    // The cast throws if the first screen openApp gives is not a FragmentActivity.
    val landing = openApp() as FragmentActivity
    // Waiting for the brand name makes sure the landing has loaded before any button is clicked. A
    // false result fails the test here instead of at a later, confusing step.
    assertTrue(Screens.awaitText(landing, "Marie Marie Bakery"))
    return landing
}

/**
 * Job B1: Delivery on the landing opens the address picker; once the address is chosen, the store
 * that delivers there opens with it.
 */
@RunWith(RobolectricTestRunner::class)
class LandingDeliveryTest {

    /**
     * The rule changes the backend's brand settings for this class only, turning
     * show_brand_selector on so that openLanding finds the landing.
     */
    @get:Rule
    val backend = ChangedBackend { ChangedBackend.brandSetting(it).addProperty("show_brand_selector", true) }

    @Test
    fun b1DeliveryPicksTheAddressThenOpensTheStoreThatDeliversThere() {
        // Logging in first gives a user whose saved addresses the picker's list shows further
        // down.
        Screens.logInAna()
        openLanding().findViewById<View>(R.id.buttonDelivery).performClick()
        // nextScreen gives the intent of the next started activity; the !! fails the test when
        // nothing was started.
        val pick = nextScreen()!!
        assertEquals(AddressActivity::class.java.name, pick.component?.className)
        // The redirect flag asks the picker to go on to a store once an address is chosen, which
        // is the step this test follows.
        assertTrue(pick.getBooleanExtra(AddressParentFragment.redirectToStoreKey, false))

        // Ana's work address, on Avenida Brigadeiro Faria Lima, is in the Jardins store's area only
        val picker = Robolectric.buildActivity(AddressActivity::class.java, pick).setup().get()
        // The fragment lookup and its !! fail if AddressActivity did not add a
        // MyAddressesFragment.
        val list = Screens.fragment<MyAddressesFragment>(picker)!!.requireView().findViewById<RecyclerView>(R.id.my_addresses_recyclerView)
        // Rows without a title view are skipped, and takeIf gives null while none are left, so
        // await keeps retrying until the saved addresses have been bound.
        val rows = await { Screens.rows(list).filter { it.findViewById<TextView>(R.id.title) != null }.takeIf { it.isNotEmpty() } }!!
        // first throws if no row carries exactly this title, so the text must match the saved
        // address.
        rows.first { it.findViewById<TextView>(R.id.title).text.toString() == "Avenida Brigadeiro Faria Lima, 3000" }.performClick()

        val store = nextScreen()!!
        assertEquals(StoreActivity::class.java.name, store.component?.className)
        // store_encoded holds the encoded name of the store chosen for the address, here Jardins,
        // the only store whose area covers it.
        assertEquals(JARDINS, store.getStringExtra("store_encoded"))
        val address = store.getParcelableExtra<Address>("param_default_address")!!
        assertEquals("Avenida Brigadeiro Faria Lima", address.street)
        assertEquals("3000", address.number)
        // The choice is also persisted under last_store_encoded, so it outlives this screen.
        assertEquals(JARDINS, AppPreferences.getInstance().getString("last_store_encoded", ""))
    }

    /** The zip tab, for a new user: one store delivers to the address (Jardins), several do (Rua Augusta). */
    private fun pickByZip(zip: String, number: String): Triple<FragmentActivity, Intent, AddressActivity> {
        // Resetting storeId to 0 before the landing opens runs the flow with no store selected,
        // the new-user case described above.
        AppSettings.instance.storeId = 0L
        val landing = openLanding()
        landing.findViewById<View>(R.id.buttonDelivery).performClick()
        val pick = nextScreen()!!
        val picker = AddressScreens.openPicker(pick)
        AddressScreens.confirm(AddressScreens.searchZip(picker, zip), number)
        // All three are returned so that a caller can hand the picker's result back to the landing
        // itself.
        return Triple(landing, pick, picker)
    }

    @Test
    fun b1TheStoreThatDeliversOpensWithTheAddressKept() {
        // The zip 01452-000 with number 3000 gives the Faria Lima address, which only Jardins
        // serves, so the picker goes straight to that store.
        pickByZip("01452-000", "3000")
        // as on a device, the store's screen is drawn before the store's answer comes
        val answer = CountDownLatch(1)
        // Every scheduled Rx action is wrapped to block on the latch first. Nothing scheduled can
        // finish until countDown, so the store screen is set up and drawn before any backend
        // answer lands.
        RxJavaHooks.setOnScheduleAction { action -> Action0 { answer.await(); action.call() } }
        val store = try {
            // Screens.idle runs while the answers are still held, so the first drawing is done
            // with no store data.
            Robolectric.buildActivity(StoreActivity::class.java, nextScreen()!!).setup().get().also { Screens.idle() }
        } finally {
            // In finally, the latch is released and the hook removed even when setup throws.
            // Otherwise, actions that are still held and later tests would block forever.
            answer.countDown()
            RxJavaHooks.reset()
        }
        // until polls, because the address text only arrives after the held answers are let
        // through.
        assertTrue(Screens.until { store.findViewById<TextView>(R.id.addressText)?.text?.contains("Avenida Brigadeiro Faria Lima, 3000") == true })
        // The kept address must also be saved in the repository under the Jardins id, not only
        // shown on screen.
        assertEquals("3000", AddressRepository().getAddresses(JARDINS_ID).value?.firstOrNull()?.number)
        // With an address set, the insertAddress prompt must be hidden.
        assertEquals(View.GONE, store.findViewById<View>(R.id.insertAddress).visibility)
        // the cart tab has it too
        val cart = Screens.fragment<ReviewOrderFragment>(store)!!.requireView()
        // The cart tab reads the same address on its own, so it is polled separately.
        assertTrue(Screens.until { cart.findViewById<TextView>(R.id.address).text.contains("Avenida Brigadeiro Faria Lima, 3000") })
    }

    @Test
    fun b1SeveralStoresThatDeliverAreListedWithTheAddress() {
        // Rua Augusta, zip 01305-000 with number 500, is served by several stores, so the picker
        // answers instead of opening a store.
        val (landing, pick, picker) = pickByZip("01305-000", "500")
        // The picker was built apart from the landing, so its result reaches the landing's
        // onActivityResult only through receiveResult, as a RESULT_OK answer to the pick intent.
        shadowOf(landing).receiveResult(pick, Activity.RESULT_OK, AddressScreens.awaitResult(picker))
        val stores = nextScreen()!!
        assertEquals(BrandActivity::class.java.name, stores.component?.className)
        // The store list receives the picked address under param_address.
        assertEquals("Rua Augusta", stores.getParcelableExtra<Address>("param_address")?.street)
    }
}

/** Job B2: Takeout on the landing of a brand with two stores lists them by distance. */
@RunWith(RobolectricTestRunner::class)
class LandingTakeoutTest {

    /**
     * As in the delivery tests, show_brand_selector is switched on so that the landing appears.
     */
    @get:Rule
    val backend = ChangedBackend { ChangedBackend.brandSetting(it).addProperty("show_brand_selector", true) }

    @Test
    fun b2TakeoutListsTheBrandsStoresByDistanceForTakeout() {
        openLanding().findViewById<View>(R.id.buttonTakeout).performClick()
        val stores = nextScreen()!!
        assertEquals(BrandActivity::class.java.name, stores.component?.className)
        // These two flags ask BrandActivity to sort by distance and mark that it was reached from
        // the Delivery or Takeout buttons.
        assertTrue(stores.getBooleanExtra("param_order_stores_by_distance", false))
        assertTrue(stores.getBooleanExtra("param_from_delivery_or_takeout", false))
        // takeout 1 on the passed address marks the order as takeout rather than delivery.
        assertEquals(1, stores.getParcelableExtra<Address>("param_address")?.takeout)
    }
}

/** Job B2 for a brand with one store: Takeout opens that store for takeout. */
@RunWith(RobolectricTestRunner::class)
class LandingOneStoreTakeoutTest {

    /**
     * data is the backend's JSON. The brand setting is changed first, then the store list is cut
     * down.
     */
    @get:Rule
    val backend = ChangedBackend { data ->
        ChangedBackend.brandSetting(data).addProperty("show_brand_selector", true)
        // first throws if no store has Centro's encoded_name.
        val centro = data.getAsJsonArray("stores").first { it.asJsonObject["encoded_name"].asString == CENTRO }
        // JsonObject.add replaces the existing stores member, leaving a one-element array, so the
        // brand has a single store.
        data.add("stores", JsonArray().apply { add(centro) })
    }

    @Test
    fun b2TakeoutOpensTheOnlyStoreForTakeout() {
        openLanding().findViewById<View>(R.id.buttonTakeout).performClick()
        val store = nextScreen()!!
        assertEquals(StoreActivity::class.java.name, store.component?.className)
        // With one store there is no list: the store itself is passed in the store extra.
        assertEquals(CENTRO, store.getParcelableExtra<Store>("store")?.encodedName)
        assertEquals(1, store.getParcelableExtra<Address>("param_default_address")?.takeout)
        // Opening the store also records it as the current store in AppSettings.
        assertEquals(CENTRO, AppSettings.instance.storeEncoded)
        // the store opens for takeout, and keeps it
        val menu = StoreScreens.open(store)
        // takeout_in_x_min formatted with 20 shows that the menu opened in takeout mode.
        Screens.assertShows(menu, menu.getString(R.string.takeout_in_x_min, "20"))
        // The takeout address is saved under Centro's id, so the mode is kept for later visits.
        assertEquals(1, AddressRepository().getAddresses(CENTRO_ID).value?.firstOrNull()?.takeout)
    }
}
