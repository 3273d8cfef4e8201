/*
 * Robolectric tests of the sheet that comes up when an item cannot be added. addFromMenu opens the
 * menu, starts the item screen for the tapped row, waits for the item to load and hands over to
 * tapAdd. tapAdd taps add and waits for the sheet's title to be filled. In the first test the
 * order is scheduled on a Monday, outside the item's selling days. There the sheet lists when the
 * item is sold and is dismissed with nothing added. In the second no address is set. There the
 * sheet either starts the address screen for the item screen or switches the order to takeout,
 * after which the item goes in.
 */
package com.ellenia.direto.jobs.menu

import com.ellenia.direto.jobs.Screens.cart
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.row
import com.ellenia.direto.jobs.Screens.texts
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.augusta
import android.view.View
import android.widget.TextView
import com.ellenia.direto.R
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.ItemAvailabilityDialogFragment
import com.ellenia.direto.fragments.ItemErrorDialogFragment
import com.ellenia.direto.fragments.ItemOptionsFragment
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.startedFor
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.hosted
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.nextNoon
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.schedule
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.started
import com.ellenia.direto.repositories.StandInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** D4: resolve "can't add this item". */
@RunWith(RobolectricTestRunner::class)
class ItemErrorTest {

    @get:Rule
    val backend = StandInBackend()

    /** The item of the menu row opened, "add" tapped, and the sheet that came up instead. */
    private fun addFromMenu(name: String): Pair<ItemOptionsActivity, ItemErrorDialogFragment> {
        val menu = MenuScreen()
        row(menu.list, name).performClick()
        val activity = started(menu.activity, ItemOptionsActivity::class.java).second
        val item = hosted<ItemOptionsFragment>(activity)
        // Add is tapped only once the option list is visible, that is, once the item has loaded.
        StandInBackend.await { item.view?.findViewById<View>(R.id.itemRecyclerView)?.takeIf { it.visibility == View.VISIBLE } }
        return activity to tapAdd(item)
    }

    /**
     * Taps add and waits for the sheet fragment to be attached with its title filled; if the wait
     * yields nothing, it fails with "no sheet".
     */
    private fun tapAdd(item: ItemOptionsFragment): ItemErrorDialogFragment {
        item.requireView().findViewById<View>(R.id.addButton).performClick()
        return StandInBackend.await {
            item.childFragmentManager.fragments.filterIsInstance<ItemErrorDialogFragment>().firstOrNull()
                ?.takeIf { it.view != null && (it.view!!.findViewById<TextView>(R.id.title).text.isNotEmpty()) }
        } ?: throw AssertionError("no sheet")
    }

    /**
     * Reads the text of the view with the given id from the sheet's view; requireView throws if
     * the sheet has none.
     */
    private fun text(sheet: ItemErrorDialogFragment, id: Int) = sheet.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun anItemOutOfItsHoursIsRefusedAndTheSheetListsWhenItIsSold() {
        useAddress(augusta)
        // the pudding is sold on Fridays and Saturdays only: not on a Monday
        schedule(nextNoon(Calendar.MONDAY))
        val (activity, sheet) = addFromMenu("Pudim de leite")

        assertEquals("Item indisponível no horário agendado", text(sheet, R.id.title))
        assertEquals("Não se preocupe: você ainda pode conferir os nossos produtos.", text(sheet, R.id.description))
        // This sheet offers no action button; its only way forward is the dismiss button.
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.actionButton).visibility)
        sheet.requireView().findViewById<View>(R.id.availability).performClick()
        idle()
        // Tapping the availability link adds a child dialog, which must be the only one of its
        // kind.
        val windows = sheet.childFragmentManager.fragments.filterIsInstance<ItemAvailabilityDialogFragment>().single()
        // The dialog lists each selling day followed by its hours, Friday then Saturday.
        assertEquals(listOf("Sexta-feira", "das 10:00 às 20:00", "Sábado", "das 10:00 às 20:00"), texts(windows.requireView()))

        val cancel = sheet.requireView().findViewById<TextView>(R.id.cancelButton)
        assertEquals("Ok, entendi", cancel.text.toString())
        cancel.performClick()
        idle()
        // After the dismissal the sheet is gone, the cart is still empty and the item screen stays
        // open.
        assertFalse(sheet.isAdded)
        assertTrue(cart()!!.items.isNullOrEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutAnAddressTheSheetAsksForOneOrOffersTakeout() {
        // No address is set here on purpose: the missing address is what brings up this sheet.
        schedule(nextNoon(Calendar.TUESDAY))
        val (activity, sheet) = addFromMenu("Pain au chocolat")
        val item = hosted<ItemOptionsFragment>(activity)

        assertEquals("Precisamos do seu endereço para verificar se entregamos no seu local.", text(sheet, R.id.title))
        assertTrue(text(sheet, R.id.description).startsWith("A nossa loja fica em:\n"))
        assertEquals("Informar endereço", text(sheet, R.id.actionButton))
        // inform the address: the address screen opens, for the item screen
        sheet.requireView().findViewById<View>(R.id.actionButton).performClick()
        idle()
        // Picks the request the item activity started that carries the PARAM_FROM extra; the value
        // "item" shows the address screen was opened for the item screen.
        val request = startedFor(activity) { it.hasExtra(AddressParentFragment.PARAM_FROM) }
        assertEquals("item", request.intent.getStringExtra(AddressParentFragment.PARAM_FROM))
        assertFalse(sheet.isAdded)

        // or takeout: the item then goes in
        val again = tapAdd(item)
        assertEquals("Prefiro retirar na loja", text(again, R.id.secondaryActionButton))
        again.requireView().findViewById<View>(R.id.secondaryActionButton).performClick()
        idle()
        // Choosing takeout sets the cart address's takeout flag to 1, so the order no longer needs
        // a delivery address.
        assertEquals(1, cart()!!.cart!!.address!!.takeout)
        item.requireView().findViewById<View>(R.id.addButton).performClick()
        // The item screen finishes once the item is in the cart; comparing with true makes a wait
        // that ends empty fail.
        assertTrue(StandInBackend.await { if (activity.isFinishing) true else null } == true)
        // The cart holds exactly one line, the item that was opened.
        assertEquals(listOf(102L), cart()!!.items!!.map { it.item!!.id })
    }
}
