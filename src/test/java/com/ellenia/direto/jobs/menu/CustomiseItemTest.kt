/*
 * Robolectric tests of the item options screen, opened directly from an item intent for an order
 * scheduled on the next Tuesday noon. ItemScreen wraps the fragment's option list and add button.
 * Its tap idles after each click, so the add button's price label is current when it is asserted.
 * The first test checks each option group's limits, the smallest quantity and sorting a group by
 * price, and checks that the choices survive the sort and nothing reaches the cart. The second
 * checks that an item without options gets its price and no empty view.
 */
package com.ellenia.direto.jobs.menu

import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.Screens.cart
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.menuItem
import com.ellenia.direto.jobs.Screens.row
import com.ellenia.direto.jobs.Screens.texts
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.augusta
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.ItemOptionsFragment
import com.ellenia.direto.fragments.SortPropertyFragment
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.app
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.hosted
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.nextNoon
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.schedule
import com.ellenia.direto.repositories.StandInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** D3: customise an item and add it to the cart. */
@RunWith(RobolectricTestRunner::class)
class CustomiseItemTest {

    @get:Rule
    val backend = StandInBackend()

    @Before
    fun clear() {
        useAddress(augusta)
        // an order for Tuesday noon, when the store is open, whatever the time the test runs
        schedule(nextNoon(Calendar.TUESDAY))
    }

    /** The item screen's option list and its add button. */
    private class ItemScreen(val activity: ItemOptionsActivity) {
        /**
         * The views are looked up at construction, so the activity must already be set up when
         * ItemScreen is built.
         */
        val fragment = hosted<ItemOptionsFragment>(activity)
        val list: RecyclerView = fragment.requireView().findViewById(R.id.itemRecyclerView)
        val addButton: Button = fragment.requireView().findViewById(R.id.addButton)
        /**
         * Polls, laying the list out each time, until some row holds a notes box, and returns the
         * first one found; the !! fails the test if the wait ends without one.
         */
        fun notes(): EditText = StandInBackend.await {
            Screens.layOut(list)
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<EditText>(R.id.notesText) }.firstOrNull()
        }!!
        fun tap(option: String) {
            row(list, option).performClick()
            idle()
        }
    }

    @Test
    fun optionGroupsKeepTheirLimitsAndCanBeSortedByPrice() {
        // The screen is built directly from an item intent instead of being opened from the menu.
        val activity = Robolectric.buildActivity(ItemOptionsActivity::class.java,
            IntentsFactory.createItemIntent(app, menuItem(201), false)).setup().get()
        val item = ItemScreen(activity)

        // "Leite" takes one: a second choice replaces the first
        item.tap("Leite integral")
        item.tap("Leite de aveia")
        // "Adoçar" takes two in all: a third is refused
        item.tap("Mel")
        // The second tap on Mel counts as a second unit, which fills Adoçar's two, so the Canela
        // tap that follows is the refused third.
        item.tap("Mel")
        item.tap("Canela")
        // R$ 7,00 + oat milk R$ 3,00 + honey 2 × R$ 1,00
        assertEquals("Adicionar • R$ 12,00", item.addButton.text.toString())
        // one unit is the least
        item.fragment.requireView().findViewById<View>(R.id.decreaseAmountButton).performClick()
        assertEquals("Adicionar • R$ 12,00", item.addButton.text.toString())

        // Lays the list out, then reduces the sweetener rows to their names in the order shown.
        fun sweeteners() = Screens.layOut(item.list).let { (0 until item.list.childCount) }.map { texts(item.list.getChildAt(it)) }
            .filter { it.contains("Mel") || it.contains("Canela") }.map { if (it.contains("Mel")) "Mel" else "Canela" }
        assertEquals(listOf("Mel", "Canela"), sweeteners())
        // The group row's choose button opens the sort dialog as a child fragment of the item
        // screen.
        row(item.list, "Adoçar").findViewById<View>(R.id.chooseButton).performClick()
        idle()
        val sort = item.fragment.childFragmentManager.fragments.filterIsInstance<SortPropertyFragment>().single()
        // After sorting by price the order flips, from Mel then Canela to Canela then Mel.
        sort.dialog!!.findViewById<View>(R.id.rbSortPrice).performClick()
        idle()
        row(item.list, "Adoçar")
        assertEquals(listOf("Canela", "Mel"), sweeteners())
        // the choices stay
        assertEquals("Adicionar • R$ 12,00", item.addButton.text.toString())
        // Choosing options adds nothing: the cart has no first item.
        assertNull(cart()!!.items?.firstOrNull())
    }

    /** An item without options is shown as it is, with nothing said of its availability. */
    @Test
    fun anItemWithoutOptionsIsNotCalledUnavailable() {
        val item = ItemScreen(Robolectric.buildActivity(ItemOptionsActivity::class.java,
            IntentsFactory.createItemIntent(app, menuItem(102), false)).setup().get())
        // The label fills after the item loads, so the wait holds until it ends in 11,00 before
        // the full text is compared.
        assertEquals("Adicionar • R$ 11,00", StandInBackend.await { item.addButton.text.toString().takeIf { it.endsWith("11,00") } })
        // isShown is false for a hidden view, so the check fails if the empty view appears.
        assertFalse(item.fragment.requireView().findViewById<View>(R.id.emptyView).isShown)
    }
}
