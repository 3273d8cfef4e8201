/*
 * Opens the Centro store and picks delivery_areas from its menu, then builds the DeliveryActivity
 * that was started and gives its DeliveryFeesMapFragment a HostMap. The assertions read the
 * MarkerOptions, CircleOptions and PolygonOptions the fragment passed to the map, as recorded in
 * HostMap's call list.
 */
package com.ellenia.direto.jobs.address2

import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.jobs.store.StoreScreens
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * B14: the store's delivery areas and fees on a map, from the menu's overflow. The map (Google
 * Maps) is played by [HostMap].
 */
@RunWith(RobolectricTestRunner::class)
class DeliveryAreasTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theMapShowsTheStoreAndEachOfItsDeliveryAreas() {
        val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO))
        shadowOf(store).clickMenuItem(R.id.delivery_areas)
        // awaitStarted gives the intent the menu item started.
        val intent = StoreScreens.awaitStarted()
        assertEquals(DeliveryFeesMapFragment::class.java.name, intent.getStringExtra("fragment_name"))

        val screen = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<DeliveryFeesMapFragment>().first()
        val host = HostMap()
        fragment.onMapReady(host.map)
        // The shapes are read only after the first moveCamera call has been recorded.
        StandInBackend.await { host.called("moveCamera").firstOrNull() }

        // single fails unless exactly one marker, the store's, was added.
        val marker = host.called("addMarker").single()[0] as MarkerOptions
        assertEquals("Marie Marie Bakery Centro", marker.title)
        assertEquals(-23.5505, marker.position.latitude, 1e-9)
        // One circle per radius area, in order: 1500 and 4000 meters.
        assertEquals(listOf(1500.0, 4000.0), host.called("addCircle").map { (it[0] as CircleOptions).radius })
        // The store has one polygon area, with 4 corners.
        assertEquals(4, (host.called("addPolygon").single()[0] as PolygonOptions).points.size)
    }
}
