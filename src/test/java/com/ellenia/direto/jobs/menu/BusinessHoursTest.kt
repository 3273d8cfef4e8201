/*
 * Checks the closed-store path of the item screen and the business-hours dialog it leads to. The
 * test forces the store closed: it takes the Centro store from the locally cached store list once
 * that list has arrived, sets isOpenNow to false and writes it into the store table. It then opens
 * an item from the menu and taps add. The sheet shown instead must name the store as closed and
 * give the next opening. Its action opens a dialog with one row per weekday, which is laid out and
 * read row by row.
 */
package com.ellenia.direto.jobs.menu

import com.ellenia.direto.jobs.Screens.layOut
import com.ellenia.direto.jobs.Screens.row
import com.ellenia.direto.jobs.Screens.texts
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.augusta
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.activities.ItemOptionsActivity
import com.ellenia.direto.fragments.ItemErrorDialogFragment
import com.ellenia.direto.fragments.ItemOptionsFragment
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.hosted
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.started
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.LocalStore
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import com.ellenia.direto.repositories.StoreRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** D5: see the business hours (from the closed store's "can't add this item" sheet). */
@RunWith(RobolectricTestRunner::class)
class BusinessHoursTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun aClosedStoreRefusesAnOrderForNowAndShowsTheWeeksHours() {
        useAddress(augusta)
        val menu = MenuScreen()
        // the store as the backend gives it outside its hours (the test may run at any time)
        val repository = StoreRepository()
        // Waits until the cached store list holds Centro; the !! fails the test if the wait ends
        // without it.
        val store = StandInBackend.await { LocalStore.get<List<Store>>("stores")?.firstOrNull { it.storeId == CENTRO_ID } }!!
        // The store is written back with isOpenNow false, so it is closed whatever time the test
        // runs at.
        repository.storeDao().insert(store.apply { isOpenNow = false })

        row(menu.list, "Café coado").performClick()
        val item = hosted<ItemOptionsFragment>(started(menu.activity, ItemOptionsActivity::class.java).second)
        // Add is tapped only once the option list is visible, that is, once the item has loaded.
        StandInBackend.await { item.view?.findViewById<View>(R.id.itemRecyclerView)?.takeIf { it.visibility == View.VISIBLE } }
        item.requireView().findViewById<View>(R.id.addButton).performClick()
        // The sheet's view can exist before its title is filled, so the wait also demands a
        // non-empty title.
        val sheet = StandInBackend.await {
            item.childFragmentManager.fragments.filterIsInstance<ItemErrorDialogFragment>().firstOrNull()?.view
                ?.takeIf { it.findViewById<TextView>(R.id.title).text.isNotEmpty() }
        }!!
        assertEquals("A nossa loja está fechada no momento.", sheet.findViewById<TextView>(R.id.title).text.toString())
        // Only the prefix is checked, because the next opening time depends on when the test runs.
        assertTrue(sheet.findViewById<TextView>(R.id.description).text.startsWith("Próxima abertura: "))

        val seeHours = sheet.findViewById<TextView>(R.id.actionButton)
        assertEquals("Ver horários", seeHours.text.toString())
        seeHours.performClick()
        // Takes the latest dialog only once it is showing and holds the hours list, so an earlier
        // dialog is not mistaken for it.
        val dialog = StandInBackend.await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.businessHoursRecyclerView) != null } }!!
        val days = dialog.findViewById<RecyclerView>(R.id.businessHoursRecyclerView)
        layOut(days)
        // Each row's texts in order: the day name first, then its shifts.
        val rows = (0 until days.childCount).map { texts(days.getChildAt(it)) }
        assertEquals(7, rows.size)
        // The week starts on Sunday, and there is one row per day.
        assertEquals(listOf("Domingo", "Segunda-feira", "Terça-feira", "Quarta-feira", "Quinta-feira", "Sexta-feira", "Sábado"), rows.map { it.first() })
        // Monday has two shifts
        assertTrue(rows[1].toString(), rows[1][1].startsWith("07:00") && rows[1][2].startsWith("14:00"))
    }
}
