/*
 * Saves a takeout address for Centro, opens the store, and clicks its header. The click must start
 * an ACTION_VIEW intent to a Google Maps directions URL whose destination is the store's
 * coordinates.
 */
package com.ellenia.direto.jobs.address2

import android.content.Intent
import android.view.View
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.jobs.store.StoreScreens
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** B13: directions to the store for a takeout order, handed to Google Maps. */
@RunWith(RobolectricTestRunner::class)
class DirectionsTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theTakeoutHeaderOpensTheRouteToTheStore() {
        // The takeout address is saved before the store opens, so the header is in takeout state
        // from the start.
        AddressRepository().saveAddress(Address(takeout = 1), StandInBackend.CENTRO_ID)
        val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO))

        store.findViewById<View>(R.id.headerActionLayout).performClick()
        val route = StoreScreens.awaitStarted()
        assertEquals(Intent.ACTION_VIEW, route.action)
        assertEquals("www.google.com", route.data?.host)
        assertEquals("/maps/dir/", route.data?.path)
        // The destination is written as latitude,longitude.
        assertEquals("-23.5505,-46.6520", route.data?.getQueryParameter("destination"))
    }
}
