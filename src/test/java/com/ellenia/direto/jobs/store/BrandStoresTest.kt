/*
 * Tests the brand screen's store list. A BrandActivity built from the default brand intent, on a
 * tall h2000dp screen, shows both stores' addresses. Clicking one opens StoreActivity with that
 * store and records the choice in AppSettings and in the last_store_encoded preference. The
 * StandInBackend rule supplies the data the screen loads, and clickableRow turns a found text view
 * into the view that actually takes the click.
 */
package com.ellenia.direto.jobs.store

import android.view.View
import android.widget.TextView
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** C1: the brand's stores listed, one picked and opened. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class BrandStoresTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun thePickedStoreOpensAndIsRemembered() {
        val brand = Robolectric.buildActivity(BrandActivity::class.java, IntentsFactory.createBrandIntentDefault(app)).setup().get()
        // The Jardins store is found by its address text; the !! turns a null answer into a test
        // failure.
        val jardins = StandInBackend.await { Screens.shownWithText(brand.window.decorView, "Rua Oscar Freire, 900") }!!
        // The check uses startsWith rather than equality, because a row's text may go on after the
        // street and number.
        assertTrue(Screens.texts(brand.window.decorView).any { it.startsWith("Rua Augusta, 500") })
        // over the stores, the row that opens the address picker and its search button
        assertEquals(listOf("Escolha o endereço", "Buscar"),
            listOf(R.id.mboundView2, R.id.mboundView1).map { brand.findViewById<TextView>(it).takeIf { v -> v.isShown }?.text.toString() })
        // Opening the brand's list leaves the store chosen before.
        assertEquals(0L, AppSettings.instance.storeId)

        // The click goes to the row ancestor rather than the text view, since the text itself need
        // not have a listener.
        clickableRow(jardins).performClick()
        // The choice must reach four places: the started intent's "store" parcel, storeEncoded,
        // storeId, and the persisted last_store_encoded preference that ReturningUserStartTest
        // sets to send a user back to a store.
        val opened = StoreScreens.awaitStarted()
        assertEquals(StoreActivity::class.java.name, opened.component?.className)
        assertEquals(StandInBackend.JARDINS, opened.getParcelableExtra<Store>("store")?.encodedName)
        assertEquals(StandInBackend.JARDINS, AppSettings.instance.storeEncoded)
        assertEquals(StandInBackend.JARDINS_ID, AppSettings.instance.storeId)
        assertEquals(StandInBackend.JARDINS, AppPreferences.getInstance().getString("last_store_encoded", ""))
    }

    companion object {
        /** The row a text belongs to: its nearest ancestor that takes clicks. */
        fun clickableRow(view: View): View {
            var row: View = view
            // This walks parent by parent until a view has click listeners. If no ancestor has
            // one, the walk reaches a parent that is not a View, or null, and the cast throws,
            // failing the test.
            while (!row.hasOnClickListeners()) row = row.parent as View
            return row
        }
    }
}
