/*
 * Robolectric tests of building a pizza: flavours are chosen first, then options, and the result
 * goes to the cart. Before each test an address is set and an order is scheduled for the next
 * Tuesday noon, so store hours do not hang on the clock. FlavoursScreen wraps the flavours
 * fragment's list, next button and chosen-count label. Its tap idles after each click, so the view
 * model's state and the labels are current before they are read. The first test walks menu,
 * flavours, options and cart, and returns each screen's result to its caller by hand. The second
 * checks the flavour limit, tapping a flavour off, the category filter and the search.
 */
package com.ellenia.direto.jobs.menu

import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.Screens.cart
import com.ellenia.direto.jobs.Screens.hasRow
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.menuItem
import com.ellenia.direto.jobs.Screens.row
import com.ellenia.direto.jobs.Screens.texts
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.augusta
import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.activities.PizzaItemsActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.PizzaItemsFragment
import com.ellenia.direto.fragments.PizzaOptionsFragment
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.app
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.hosted
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.nextNoon
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.schedule
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.started
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.viewmodel.PizzaItemsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** D6: build a pizza. */
@RunWith(RobolectricTestRunner::class)
class BuildPizzaTest {

    @get:Rule
    val backend = StandInBackend()

    /**
     * Runs before each test, so every test starts from the same address and scheduled time.
     */
    @Before
    fun clear() {
        useAddress(augusta)
        schedule(nextNoon(Calendar.TUESDAY))
    }

    private class FlavoursScreen(val activity: DeliveryActivity) {
        /**
         * The views are looked up once, at construction, so the fragment must already have its
         * view when the screen is wrapped.
         */
        val fragment = hosted<PizzaItemsFragment>(activity)
        val list: RecyclerView = fragment.requireView().findViewById(R.id.pizzaItemRecyclerView)
        val next: Button = fragment.requireView().findViewById(R.id.nextStepButton)
        val chosen: TextView = fragment.requireView().findViewById(R.id.selectedText)
        /**
         * Idling after the click lets the selection reach the view model's state and the labels
         * before the test reads them.
         */
        fun tap(flavour: String) {
            row(list, flavour).performClick()
            idle()
        }
    }

    @Test
    fun twoFlavoursAndAnOptionGoToTheCartPricedByTheDearestFlavour() {
        val menu = MenuScreen()
        row(menu.list, "Pizza grande").performClick()
        // started yields both the intent the menu fired and the activity built from it; the intent
        // is kept so the result can be delivered back for that request later.
        val (flavoursIntent, flavoursActivity) = started(menu.activity, DeliveryActivity::class.java)
        val flavours = FlavoursScreen(flavoursActivity)

        flavours.tap("Margherita")
        flavours.tap("Quatro queijos")
        // priced by the dearer of R$ 52,00 and R$ 58,00
        assertEquals("Continuar • R$ 58,00", flavours.next.text.toString())
        assertEquals("2/2", flavours.chosen.text.toString())

        flavours.next.performClick()
        val (optionsIntent, optionsActivity) = started(flavoursActivity, PizzaItemsActivity::class.java)
        val options = hosted<PizzaOptionsFragment>(optionsActivity)
        val optionList = options.requireView().findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView)
        row(optionList, "Borda de catupiry").performClick()
        idle()
        val add = options.requireView().findViewById<Button>(R.id.addButton)
        // 66,00 is the 58,00 price of the dearest flavour plus the border option.
        assertEquals("Adicionar • R$ 66,00", add.text.toString())
        add.performClick()
        // The wait returns true once the options screen is finishing and null until then;
        // comparing with true makes a wait that ends empty fail the assert rather than throw.
        assertTrue(StandInBackend.await { if (optionsActivity.isFinishing) true else null } == true)

        val line = cart()!!.items!!.single()
        assertEquals(300L, line.item!!.id)
        // The ids are sorted first, so the check does not depend on the order the sub-items are
        // stored in.
        assertEquals(listOf(3101L, 3103L), line.subItems!!.map { it.id }.sortedBy { it })
        assertEquals(66.0, cart()!!.cart!!.subtotal, 0.001)

        // the flavours screen closes too, and the menu says the pizza was added
        shadowOf(flavoursActivity).receiveResult(optionsIntent, Activity.RESULT_OK, shadowOf(optionsActivity).resultIntent)
        assertTrue(StandInBackend.await { if (flavoursActivity.isFinishing) true else null } == true)
        // The same hand-off from the flavours screen to the menu, which must then show its
        // added-to-cart message.
        shadowOf(menu.activity).receiveResult(flavoursIntent, Activity.RESULT_OK, shadowOf(flavoursActivity).resultIntent)
        assertNotNull(StandInBackend.await {
            texts(menu.fragment.requireView()).firstOrNull { it == "Pizza grande adicionado ao carrinho" }
        })
    }

    @Test
    fun noMoreFlavoursThanThePizzaTakesAndTheSearchAndFilterNarrowTheList() {
        // Opens the flavours screen directly from an item intent, without going through the menu.
        val flavours = FlavoursScreen(Robolectric.buildActivity(DeliveryActivity::class.java,
            IntentsFactory.createItemIntent(app, menuItem(300), true)).setup().get())

        // none chosen: no next step
        flavours.next.performClick()
        idle()
        assertEquals(PizzaItemsFragment::class.java, flavours.fragment.javaClass)
        // Nothing was started and the state names the minimum as unmet, so the next step was
        // refused.
        assertTrue(shadowOf(app).nextStartedActivity == null)
        assertEquals(PizzaItemsViewModel.State.MinFlavorsReached, flavours.fragment.viewModel.state.value)

        flavours.tap("Margherita")
        flavours.tap("Calabresa")
        // This third tap goes past the two-flavour limit. The state becomes MaxFlavorsReached and
        // the count stays 2/2. 54,00 is the dearer of Margherita at 52,00 and Calabresa, so
        // Calabresa costs 54,00 and Chocolate com morango was not taken.
        flavours.tap("Chocolate com morango")
        assertEquals(PizzaItemsViewModel.State.MaxFlavorsReached, flavours.fragment.viewModel.state.value)
        assertEquals("2/2", flavours.chosen.text.toString())
        assertEquals("Continuar • R$ 54,00", flavours.next.text.toString())
        // a chosen flavour tapped again is taken off
        flavours.tap("Calabresa")
        assertEquals("1/2", flavours.chosen.text.toString())
        // With Calabresa off, only Margherita's 52,00 prices the pizza.
        assertEquals("Continuar • R$ 52,00", flavours.next.text.toString())

        // sweet ones only, then a search among all
        Screens.layOut(flavours.list)
        // The category spinner and the search box sit in the list's first row, which is why the
        // list is laid out before they are looked up.
        val spinner = flavours.list.getChildAt(0).findViewById<Spinner>(R.id.categoriesSpinner)
        // The listener is called directly with the filter constant as the position, as a user
        // selection would call it.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, PizzaItemsViewModel.FILTER_SWEET, 0)
        idle()
        row(flavours.list, "Chocolate com morango")
        assertFalse(hasRow(flavours.list, "Margherita"))
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, PizzaItemsViewModel.FILTER_ALL, 0)
        flavours.list.getChildAt(0).findViewById<EditText>(R.id.search).setText("queijos")
        row(flavours.list, "Quatro queijos")
        // The search applies later, so the wait returns null while Calabresa is still listed and
        // true once it has dropped out.
        assertTrue(StandInBackend.await { if (hasRow(flavours.list, "Calabresa")) null else true } == true)
    }
}
