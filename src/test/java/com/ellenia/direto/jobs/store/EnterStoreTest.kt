/*
 * Tests the tab bar StoreActivity shows. A store with promotions gets four tabs and one without
 * gets three. The cart tab's badge shows how many items are already in the cart, and the bar uses
 * the colour in AppSettings. The first test fills the cart through CartRepository before opening
 * the store, so the badge has a count. It then checks that back first returns from a later tab to
 * the menu tab, and only a second back finishes the activity.
 */
package com.ellenia.direto.jobs.store

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** C5: inside a store: its tabs with the cart's badge, its colour, and back going through the tabs visited. */
@RunWith(RobolectricTestRunner::class)
class EnterStoreTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()

    private fun tabBar(store: StoreActivity) = store.findViewById<AHBottomNavigation>(R.id.storeParentTabBar)

    private fun tabTitles(store: StoreActivity): List<String> {
        val bar = tabBar(store)
        return (0 until bar.itemsCount).map { bar.getItem(it).getTitle(store) }
    }

    @Test
    fun theStoreOpensOnItsMenuWithItsTabsAndBackRetracesTheTabs() {
        // Item 101 is fetched from the webservices blocking, then copied with amount 2, so the
        // count the badge must show is not simply one.
        val croissant = DeliveryApplication.getWebservices().item(AppSettings.instance.brand, StandInBackend.CENTRO, 101)
            .toBlocking().single().data!!.copy(amount = 2)
        CartRepository().addItem(StandInBackend.CENTRO_ID, croissant)
        // Sums each cart line's amount, counting a line with a null item as one; with the
        // croissant as the only line this gives 2.
        val inCart = CartRepository().loadCart(StandInBackend.CENTRO_ID).value?.items?.sumBy { it.item?.amount ?: 1 }

        val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO))
        // The block yields null until four tabs exist, so titles are compared only once the bar is
        // complete: menu, cart, promotions, login.
        StandInBackend.await { tabTitles(store).takeIf { it.size == 4 } }
        assertEquals(listOf(R.string.ordering_nav_bar_menu, R.string.ordering_nav_bar_cart, R.string.ordering_nav_bar_promotions,
            R.string.ordering_nav_bar_login).map { app.getString(it) }, tabTitles(store))
        assertEquals(0, tabBar(store).currentItem)
        // The badge's count shows up among the bar's texts as the same number.
        assertTrue(Screens.texts(tabBar(store)).contains(inCart.toString()))
        // The store's theme: the tab bar in the colour in use.
        assertEquals(AppSettings.instance.color, tabBar(store).accentColor)

        tabBar(store).setCurrentItem(1)
        // Idling the main looper lets the switch to the cart tab settle before back is pressed.
        ShadowLooper.idleMainLooper()
        // The first back returns to the menu tab and leaves the activity open; the second back,
        // with the menu tab current, finishes it.
        store.onBackPressed()
        assertEquals(0, tabBar(store).currentItem)
        assertFalse(store.isFinishing)
        store.onBackPressed()
        assertTrue(store.isFinishing)
    }

    @Test
    fun aStoreWithoutPromotionsHasNoPromotionsTab() {
        val store = StoreScreens.open(IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.JARDINS))
        // This waits for three tabs; without promotions the promotions title is absent from the
        // list.
        StandInBackend.await { tabTitles(store).takeIf { it.size == 3 } }
        assertEquals(listOf(R.string.ordering_nav_bar_menu, R.string.ordering_nav_bar_cart, R.string.ordering_nav_bar_login)
            .map { app.getString(it) }, tabTitles(store))
        // Opening the store by its encoded name also sets the store's id in AppSettings.
        assertEquals(StandInBackend.JARDINS_ID, AppSettings.instance.storeId)
    }
}
