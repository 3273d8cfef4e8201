/*
 * Checks, under Robolectric on a tall screen, that the store screen offers its "other stores"
 * toolbar item only when the app has no store of its own, and that choosing it leaves the store
 * for the brand's list. The first test opens the store through StoreScreens, clicks the item,
 * takes the intent that was started and builds the brand activity from it. The second test turns
 * isBrandEmpty off and restores it. The StandInBackend rule answers the network calls that the
 * screens wait on.
 */
package com.ellenia.direto.jobs.store

import androidx.appcompat.widget.Toolbar
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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

/** C4: from inside a store, back to the brand's list of stores. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class OtherStoresTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun otherStoresOpensTheBrandsListAndLeavesTheStore() {
        // The other-stores item depends on this flag, and true is the case where it must be
        // visible.
        AppSettings.instance.isBrandEmpty = true
        val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO))
        // The toolbar belongs to the menu fragment's view, so it is looked up there and not in the
        // activity.
        assertTrue(StoreScreens.menu(store).requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.other_stores).isVisible)

        shadowOf(store).clickMenuItem(R.id.other_stores)
        val intent = StoreScreens.awaitStarted()
        assertEquals(BrandActivity::class.java.name, intent.component?.className)
        // The brand screen is expected to be told that permission was already asked.
        assertTrue(intent.getBooleanExtra("param_asked_permission", false))

        val brand = Robolectric.buildActivity(BrandActivity::class.java, intent).setup().get()
        // The store's street appearing shows that the brand's list has loaded.
        assertNotNull(StandInBackend.await { Screens.shownWithText(brand.window.decorView, "Rua Oscar Freire, 900") })
        // Leaving the store is expected to clear the selected store to 0.
        assertEquals(0L, AppSettings.instance.storeId)
    }

    @Test
    fun anAppWithItsOwnStoreOffersNoOtherStores() {
        // The flag is saved and then restored in finally, so a failing assertion cannot leave it
        // false for the tests that run after it in the same process.
        val brandEmpty = AppSettings.instance.isBrandEmpty
        AppSettings.instance.isBrandEmpty = false
        try {
            val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO))
            // findItem may return null, and ?.isVisible then yields null, so this passes when the
            // item is hidden or missing.
            assertNotEquals(true, StoreScreens.menu(store).requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.other_stores)?.isVisible)
        } finally {
            AppSettings.instance.isBrandEmpty = brandEmpty
        }
    }
}
