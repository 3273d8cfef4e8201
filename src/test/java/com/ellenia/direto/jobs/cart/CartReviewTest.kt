/*
 * Checks the Centro store's cart screen: its item rows, address, wait and fee line, totals,
 * minimum order, free delivery and upsell suggestions. Each test puts items in the cart and an
 * address in use, then CartScreen.open builds the store on its cart tab. Views are read through
 * CartScreen and the local helpers, which turn no-break spaces into plain spaces so prices compare
 * as typed. Changes made after opening, such as a new minimum, address or item, are waited on with
 * until, and pausing then resuming the activity makes the cart read its data again.
 */
package com.ellenia.direto.jobs.cart

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.fragments.ItemOptionsFragment
import com.ellenia.direto.jobs.Screens.cart
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.layOut
import com.ellenia.direto.jobs.Screens.until
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.cart.CartScreen.Companion.addToCart
import com.ellenia.direto.jobs.cart.CartScreen.Companion.augusta
import com.ellenia.direto.jobs.cart.CartScreen.Companion.nextStarted
import com.ellenia.direto.jobs.cart.CartScreen.Companion.open
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.LocalStore
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.widgets.UpsellWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** E1: review the cart; E3: add a suggested (upsell) item. */
@RunWith(RobolectricTestRunner::class)
class CartReviewTest {

    @get:Rule
    val backend = StandInBackend()

    @get:Rule
    val time = StandInTime()

    /**
     * Joins each row's title and price into one line, such as "2x Pain au chocolat R$ 22,00".
     */
    private fun rows(screen: CartScreen): List<String> {
        val rows = screen.view(R.id.orderSummaryContainer) as LinearLayout
        return (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.itemTitle).text.toString() + " " +
                    rows.getChildAt(it).findViewById<TextView>(R.id.itemPrice).text.toString().replace('\u00A0', ' ')
        }
    }

    private fun etaLine(screen: CartScreen) =
            screen.view(R.id.layoutChangeSchedule).findViewById<TextView>(R.id.time).text.toString().replace('\u00A0', ' ')

    /**
     * Lays the list out before use, since view holders exist only for rows that have been laid
     * out.
     */
    private fun upsell(screen: CartScreen): RecyclerView =
            (screen.view(R.id.upsellWidget) as UpsellWidget).recyclerView.also { layOut(it) }

    private fun upsellNames(screen: CartScreen): List<String> {
        val list = upsell(screen)
        // Reads every adapter position, so all suggestions need a bound holder for the names to be
        // read.
        return (0 until (list.adapter?.itemCount ?: 0)).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_name).text.toString()
        }
    }

    @Test
    fun theCartShowsItsItemsAddressEtaWithFeeAndTotals() {
        addToCart(102, 2)
        addToCart(202, 1)
        useAddress(augusta)
        val screen = open()
        // until waits for the total. 2 × R$ 11,00 + R$ 10,00 gives the R$ 32,00 subtotal, and
        // adding the R$ 4,00 area fee gives R$ 36,00.
        assertTrue(until { screen.text(R.id.totalValue) == "R$ 36,00" })

        assertEquals(listOf("2x Pain au chocolat R$ 22,00", "1x Suco de laranja R$ 10,00"), rows(screen))
        assertEquals("Entrega", screen.text(R.id.addressLabel))
        assertTrue(screen.text(R.id.address).startsWith("Rua Augusta, 500"))
        // the first area's wait (30 to 45 min) and its fee
        assertTrue(until { etaLine(screen).let { it.startsWith("Em ") && it.contains("30") && it.contains("45") && it.endsWith(" • R$ 4,00") } })
        assertEquals("R$ 32,00", screen.text(R.id.subtotalValue))
        assertEquals("R$ 4,00", screen.text(R.id.deliveryFeeValue))
        assertEquals(View.VISIBLE, screen.view(R.id.deliveryFeeValue).visibility)
        assertEquals("R$ 36,00", screen.text(R.id.finishButtonTotal))
        assertEquals("Continuar", screen.text(R.id.finishButtonLabel))
        assertTrue(screen.view(R.id.finishButton).isClickable)
        // R$ 32,00 of the R$ 80,00 for free delivery
        assertEquals(View.VISIBLE, screen.view(R.id.layoutFreeDeliveryProgress).visibility)
        // R$ 32,00 of R$ 80,00 is 40 percent of the way to free delivery.
        assertEquals(40, (screen.view(R.id.free_delivery_progressbar) as ProgressBar).progress)
    }

    @Test
    fun theMinimumOrderHoldsForDeliveryOnlyAndFreeDeliveryComesFromItsMinimum() {
        addToCart(201, 1) // R$ 7,00, below the R$ 20,00 minimum
        useAddress(augusta)
        val screen = open()
        // A single R$ 7,00 item is below the minimum, so the button names the minimum. The total
        // R$ 11,00 is R$ 7,00 plus the R$ 4,00 fee.
        assertTrue(until { screen.text(R.id.finishButtonLabel) == "Pedido mínimo de R$ 20,00" })
        assertEquals("R$ 11,00", screen.text(R.id.totalValue))
        // while the screen loads, the button waits
        screen.fragment.showLoading()
        assertEquals("Carregando…", screen.text(R.id.finishButtonLabel))
        screen.fragment.hideLoading()
        // the store's minimum changed meanwhile (R$ 10,00): back on the cart, it holds
        val store = LocalStore.get<List<Store>>("stores")!!.first { it.storeId == StandInBackend.CENTRO_ID }
        // Writes the changed store into the store table; pausing and resuming then make the cart
        // read it again.
        StoreRepository().storeDao().insert(store.apply { minimumOrder = 10.0 })
        screen.controller.pause().resume()
        assertTrue(until { screen.text(R.id.finishButtonLabel) == "Pedido mínimo de R$ 10,00" })

        // takeout has no minimum here (takeout_minimum_order 0, not taken from delivery's)
        screen.fragment.presenter.saveAddress(Address(takeout = 1))
        assertTrue(until { screen.text(R.id.finishButtonLabel) == "Continuar" })
        assertEquals("Retirar na loja", screen.text(R.id.deliveryFeeValue))
        assertEquals("R$ 7,00", screen.text(R.id.totalValue))

        // from R$ 80,00 the delivery is free
        addToCart(102, 7)
        screen.fragment.presenter.saveAddress(augusta)
        assertTrue(until { screen.text(R.id.deliveryFeeValue) == "Grátis" })
        assertEquals("R$ 84,00", screen.text(R.id.totalValue))
        assertTrue(until { etaLine(screen).endsWith(" • Grátis") })
    }

    @Test
    fun aSuggestedItemIsAddedFromTheUpsellList() {
        addToCart(102, 1)
        useAddress(augusta)
        val screen = open()
        // the store's suggestions not in the cart yet
        assertTrue(until { upsellNames(screen) == listOf("Brigadeiro", "Pudim de leite", "Café coado") })
        assertTrue(screen.view(R.id.upsellWidget).isShown)

        // Clicking the first suggestion starts ItemOptionsActivity for that item, read from the
        // started-activity queue after idle.
        upsell(screen).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val started = nextStarted()!!
        assertEquals(ItemOptionsActivity::class.java.name, started.component!!.className)
        assertEquals(301L, started.getParcelableExtra<Item>("item")!!.id)

        // the item screen adds it to the cart
        val itemScreen = Robolectric.buildActivity(ItemOptionsActivity::class.java, started).setup()
        val item = itemScreen.get().supportFragmentManager.fragments.filterIsInstance<ItemOptionsFragment>().first()
        assertTrue(until { item.view?.findViewById<View>(R.id.addButton)?.isEnabled == true })
        item.requireView().findViewById<View>(R.id.addButton).performClick()
        idle()
        assertTrue(until { cart()!!.items!!.any { it.item!!.id == 301L } })
        // Pausing and stopping the item screen leaves it before the cart resumes.
        itemScreen.pause().stop()

        // back on the cart: the item is in it, and no more suggested
        screen.controller.pause().resume()
        idle()
        // R$ 11,00 + R$ 4,50 = R$ 15,50 of items, and adding the R$ 4,00 fee gives the R$ 19,50
        // total. The added item leaves the suggestion list.
        assertTrue(until { rows(screen) == listOf("1x Pain au chocolat R$ 11,00", "1x Brigadeiro R$ 4,50") })
        assertTrue(until { upsellNames(screen) == listOf("Pudim de leite", "Café coado") })
        assertTrue(until { screen.text(R.id.totalValue) == "R$ 19,50" })
    }
}
