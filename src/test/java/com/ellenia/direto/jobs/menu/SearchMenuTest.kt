package com.ellenia.direto.jobs.menu

import com.ellenia.direto.jobs.Screens.hasRow
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.row
import com.ellenia.direto.jobs.Screens.texts
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.augusta
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.SearchMenuFragment
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.hosted
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.started
import com.ellenia.direto.repositories.StandInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D2: search the menu. */
@RunWith(RobolectricTestRunner::class)
class SearchMenuTest {

    @get:Rule
    val backend = StandInBackend()

    /** The rows a short screen shows (the list laid out 700 px tall). */
    private fun shown(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 700)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    @Test
    fun theSearchFindsItemsAndCategoriesAndTheMenuScrollsToThePickedCategory() {
        useAddress(augusta)
        val menu = MenuScreen()
        assertFalse(shown(menu.list).contains("Doces"))

        shadowOf(menu.activity).clickMenuItem(R.id.search)
        val (intent, activity) = started(menu.activity, DeliveryActivity::class.java)
        val search = hosted<SearchMenuFragment>(activity)
        val list = search.requireView().findViewById<RecyclerView>(R.id.storeRecyclerView)
        val bar = search.requireView().findViewById<EditText>(R.id.searchBar)
        StandInBackend.await { search.viewModel.menuItems.value }

        // by description, accents and case aside, under its category
        bar.setText("FOLHADA")
        row(list, "Croissant de manteiga")
        assertTrue(hasRow(list, "Itens") && hasRow(list, "Pães e croissants"))
        assertFalse(hasRow(list, "Pain au chocolat"))
        // every word must match
        bar.setText("pain chocolat")
        row(list, "Pain au chocolat")
        assertFalse(hasRow(list, "Croissant de manteiga"))
        // nothing found
        bar.setText("lasanha")
        assertEquals(listOf("Limpar busca", "Nenhum item encontrado"), texts(row(list, "Nenhum item encontrado")))

        // a category is picked: back to the menu, which scrolls to it
        bar.setText("doces")
        assertTrue(hasRow(list, "Categorias"))
        row(list, "Doces").performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(40L, shadowOf(activity).resultIntent.getLongExtra("resultCategory", 0))
        shadowOf(menu.activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        idle()
        assertTrue(StandInBackend.await { if (shown(menu.list).contains("Doces")) true else null } == true)
    }
}
