package com.ellenia.direto.jobs.cart

import android.content.Intent
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.R
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.jobs.Screens.cart
import com.ellenia.direto.jobs.Screens.until
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.cart.CartScreen.Companion.app
import com.ellenia.direto.jobs.cart.CartScreen.Companion.augusta
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.StoreRepository
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** E7: load a shared ("drop-off") cart. */
@RunWith(RobolectricTestRunner::class)
class DropOffTest {

    @get:Rule
    val backend = StandInBackend()

    @get:Rule
    val time = StandInTime()

    /** The store opened with the intent, left to select its tab itself. */
    private fun openStore(intent: Intent): CartScreen {
        var fetched = false
        StoreRepository().fetchStore(CENTRO) { fetched = true }
        StandInBackend.await { if (fetched) true else null }
        val screen = CartScreen(Robolectric.buildActivity(StoreActivity::class.java, intent).setup())
        assertTrue(until { runCatching { screen.fragment.view != null }.getOrDefault(false) })
        return screen
    }

    private fun onCartTab(screen: CartScreen): Boolean {
        val parent = screen.activity.supportFragmentManager.fragments.filterIsInstance<StoreParentFragment>().first()
        val pager = parent.requireView().findViewById<ViewPager>(R.id.storeParentViewpager)
        return parent.navigationItems["cart"]!!.visible && pager.currentItem == parent.navigationItems["cart"]!!.index
    }

    @Test
    fun aSharedCartOpensTheStoreOnTheCartWithItsItems() {
        useAddress(augusta)
        // as the "dropoff" push opens it
        val screen = openStore(IntentsFactory.createStoreDropoffIntent(app, CENTRO, 1L))

        assertTrue(until { onCartTab(screen) })
        assertTrue(until { screen.itemTitles() == listOf("2x Croissant de manteiga", "1x Café coado") })
        val items = cart()!!.items!!.map { it.item!! }
        assertEquals(listOf(101L, 201L), items.map { it.id })
        assertEquals("Sem açúcar", items[1].comments)
        assertTrue(until { screen.text(R.id.totalValue) == "R$ 30,00" })
    }

    @Test
    fun aDeepLinkToASharedCartLoadsItToo() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://marie-marie.example/store?store_encoded=$CENTRO&dropoff_id=1"))
                .setClass(app, StoreActivity::class.java)
        val screen = openStore(link)

        assertTrue(until { onCartTab(screen) })
        assertTrue(until { screen.itemTitles() == listOf("2x Croissant de manteiga", "1x Café coado") })
        assertEquals(listOf(101L, 201L), cart()!!.items!!.map { it.item!!.id })
    }

    /** From the app's Flutter screens ("apply cart drop-off"), on a store already open. */
    @Test
    fun aSharedCartSentFromFlutterLoadsInTheOpenCart() {
        useAddress(augusta)
        val screen = CartScreen.open()
        FlutterHelper.instance.engine!!.dartExecutor
            .handleMessageFromDart("br.com.deliverydireto.mobile/data", MethodCall("Notifications.applyCartDropOff", 1)) { }

        assertTrue(until { screen.itemTitles() == listOf("2x Croissant de manteiga", "1x Café coado") })
        assertEquals(listOf(101L, 201L), cart()!!.items!!.map { it.item!!.id })
    }
}
