package com.ellenia.direto.jobs.cart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.fragments.GenericDialogFragment
import com.ellenia.direto.jobs.Screens.cart
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.layOut
import com.ellenia.direto.jobs.Screens.until
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.cart.CartScreen.Companion.addToCart
import com.ellenia.direto.jobs.cart.CartScreen.Companion.augusta
import com.ellenia.direto.jobs.cart.CartScreen.Companion.nextStarted
import com.ellenia.direto.jobs.cart.CartScreen.Companion.open
import com.ellenia.direto.repositories.StandInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** E2: edit or remove cart items. */
@RunWith(RobolectricTestRunner::class)
class EditCartTest {

    @get:Rule
    val backend = StandInBackend()

    private fun openEditSheet(screen: CartScreen): RecyclerView {
        screen.view(R.id.editCart).performClick()
        idle()
        val sheet = screen.fragment.childFragmentManager.fragments.filterIsInstance<EditCartFragment>().first()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.editCartRecyclerView)
        layOut(list)
        return list
    }

    @Test
    fun anItemRemovedInTheEditSheetLeavesTheCartAndTheTotals() {
        addToCart(102, 2)
        addToCart(202, 1)
        useAddress(augusta)
        val screen = open()
        assertTrue(until { screen.text(R.id.totalValue) == "R$ 36,00" })

        val list = openEditSheet(screen)
        assertEquals(2, list.adapter!!.itemCount)
        val juice = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("1x Suco de laranja", juice.findViewById<TextView>(R.id.name).text.toString())
        juice.findViewById<View>(R.id.deleteButton).performClick()
        idle()

        assertEquals(listOf(102L), cart()!!.items!!.map { it.item!!.id })
        assertTrue(until { screen.text(R.id.totalValue) == "R$ 26,00" })
        assertEquals(listOf("2x Pain au chocolat"), screen.itemTitles())
        assertEquals("R$ 22,00", screen.text(R.id.subtotalValue))

        // a snackbar tells of it, and its undo puts the item back
        val snackbar = screen.fragment.requireView()
        assertTrue(until { snackbar.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "Item removido do carrinho" })
        snackbar.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(until { cart()!!.items!!.map { it.item!!.id } == listOf(102L, 202L) })
    }

    @Test
    fun anItemIsReopenedOnTheItemScreenToBeEdited() {
        addToCart(102, 2)
        useAddress(augusta)
        val screen = open()
        assertTrue(until { screen.itemTitles().isNotEmpty() })
        val uid = cart()!!.items!![0].item!!.uid

        openEditSheet(screen).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.icon_edit).performClick()
        idle()

        val edit = nextStarted()!!
        assertEquals(ItemOptionsActivity::class.java.name, edit.component!!.className)
        assertEquals(uid, edit.getLongExtra("cart_item_to_edit", 0L))
        assertTrue(screen.fragment.presenter.isEditingItem)

        // back from the item screen with the line changed
        screen.receive(edit, Activity.RESULT_OK, Intent())
        assertFalse(screen.fragment.presenter.isEditingItem)
        assertTrue(until {
            screen.fragment.requireView().findViewById<View>(com.google.android.material.R.id.snackbar_text)
                    ?.let { (it as TextView).text.toString() } == "O item do carrinho foi alterado"
        })
    }

    @Test
    fun anItemNotDeliveredBlocksTheOrderUntilRemovedFromItsSheet() {
        addToCart(102, 1)
        addToCart(103, 1) // Pão de fermentação natural: takeout only
        useAddress(augusta)
        val screen = open()
        assertTrue(until { screen.itemTitles().size == 2 })

        val rows = screen.view(R.id.orderSummaryContainer) as LinearLayout
        val bread = rows.getChildAt(1)
        assertEquals("Indisponível para entrega", bread.findViewById<TextView>(R.id.errorText).text.toString())
        assertEquals(View.VISIBLE, bread.findViewById<View>(R.id.error).visibility)
        assertTrue(until { screen.text(R.id.finishButtonLabel) == screen.fragment.getString(com.ellenia.marieMarieBakery.R.string.unavailable_items) })
        assertFalse(screen.view(R.id.finishButton).isClickable)

        // the row opens the sheet: remove the item, or change the delivery mode
        bread.performClick()
        idle()
        val sheet = screen.fragment.childFragmentManager.fragments.filterIsInstance<GenericDialogFragment>().first()
        sheet.requireView().findViewById<View>(R.id.cancelButton).performClick()
        idle()

        assertEquals(listOf(102L), cart()!!.items!!.map { it.item!!.id })
        assertTrue(until { screen.itemTitles() == listOf("1x Pain au chocolat") })
    }
}
