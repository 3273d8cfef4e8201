package com.ellenia.direto.jobs.menu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ellenia.direto.R
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.Screens.hasRow
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.row
import com.ellenia.direto.jobs.Screens.texts
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.augusta
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.startedFor
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.nextNoon
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.schedule
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.LocalStore
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import com.ellenia.direto.utils.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** D1: browse the store menu. */
@RunWith(RobolectricTestRunner::class)
class BrowseMenuTest {

    @get:Rule
    val backend = StandInBackend()

    /**
     * Null when the badge is hidden, so a test that expects a text fails on a hidden badge.
     */
    private fun badge(row: View) = row.findViewById<TextView>(R.id.badgeView).takeIf { it.isShown }?.text?.toString()

    @Test
    fun theMenuShowsTheStoreItsCategoriesItemsBadgesAndTheFreeDeliveryFooter() {
        // The address and the schedule are set before the screen is built, so the first menu load
        // already uses them.
        useAddress(augusta)
        // a Monday: the pudding is only sold on Fridays and Saturdays
        schedule(nextNoon(Calendar.MONDAY))
        val screen = MenuScreen()

        assertNotNull(row(screen.list, "Marie Marie Bakery Centro"))
        val message = row(screen.list, "Chegaram os croissants de pistache!")
        assertEquals("Novidade", message.findViewById<TextView>(R.id.titleView).text.toString())
        assertNotNull(row(screen.list, "Pães e croissants"))
        val croissant = row(screen.list, "Croissant de manteiga")
        assertTrue(texts(croissant).contains("R$ 9,50"))
        assertEquals(1f, croissant.findViewById<View>(R.id.nameView).alpha)
        assertEquals("Novo", badge(row(screen.list, "Pain au chocolat")))
        assertEquals("Indisponível", badge(row(screen.list, "Pão de fermentação natural")))
        val pudding = row(screen.list, "Pudim de leite")
        assertEquals("Indisponível agora", badge(pudding))
        // Sold at another time, the pudding is dimmed to 0.5, against 1 for the croissant above.
        assertEquals(0.5f, pudding.findViewById<View>(R.id.nameView).alpha)
        // the other store's menu is not here
        assertFalse(hasRow(screen.list, "Espresso"))

        // free delivery from R$ 80,00, in black on white, with nothing in the cart yet
        val footer = screen.fragment.requireView().findViewById<View>(R.id.freeDeliveryFooter)
        val footerText = screen.fragment.requireView().findViewById<TextView>(R.id.headerText)
        // Waits until the footer has any text before checking the threshold in it.
        assertTrue(StandInBackend.await { footerText.text.toString().takeIf { it.isNotEmpty() } }!!.contains("R$ 80,00"))
        assertEquals(View.VISIBLE, footer.visibility)
        // 0xFF000000 is a Long literal in Kotlin, so toInt() turns it into the ARGB int that
        // currentTextColor returns.
        assertEquals(0xFF000000.toInt(), footerText.currentTextColor)
        // the address is known: no call for it
        assertEquals(View.GONE, screen.fragment.requireView().findViewById<View>(R.id.insertAddress).visibility)

        // R$ 20,00 in the cart: R$ 60,00 to go
        CartRepository().addItem(CENTRO_ID, Screens.menuItem(202).apply { amount = 2 })
        // Two items make R$ 20,00, so each costs R$ 10,00, and 80 − 20 leaves R$ 60,00 to go.
        assertTrue(StandInBackend.await { footerText.text.toString().takeIf { it.contains("R$ 60,00") } } != null)

        // R$ 80,00: free delivery is reached, said in white, and then the footer slides away
        CartRepository().addItem(CENTRO_ID, Screens.menuItem(202).apply { amount = 6 })
        // The six join the two already in the cart: 8 × R$ 10,00 reaches the R$ 80,00 threshold.
        assertNotNull(StandInBackend.await { footerText.text.toString().takeIf { it.startsWith("Parabéns!") } })
        assertEquals(View.VISIBLE, footer.visibility)
        assertEquals(0xFFFFFFFF.toInt(), footerText.currentTextColor)
        // Moves the main looper's clock four seconds ahead so the delayed slide-away can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(StandInBackend.await { if (footer.visibility == View.GONE) true else null } == true)
    }

    @Test
    fun withoutAnAddressTheMenuAsksForOneAndKeepsTheAnswer() {
        val screen = MenuScreen()
        val view = screen.fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.insertAddress).visibility)

        view.findViewById<View>(R.id.insertAddressButton).performClick()
        // The address request is told apart from other started intents by its PARAM_FROM extra.
        val request = startedFor(screen.activity) { it.hasExtra(AddressParentFragment.PARAM_FROM) }
        assertEquals("menu_header", request.intent.getStringExtra(AddressParentFragment.PARAM_FROM))
        // Hands the address back as the screen's OK result, as the address screen would on
        // finishing.
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra(AddressParentFragment.resultAddressKey, augusta))
        idle()

        // The chosen address must end up on the stored cart, not only on the screen.
        assertEquals("Rua Augusta", Screens.cart()!!.cart!!.address!!.street)
        assertTrue(StandInBackend.await { if (view.findViewById<View>(R.id.insertAddress).visibility == View.GONE) true else null } == true)
    }

    /** A cart with no item list yet counts as empty: the menu asks for the address. */
    @Test
    fun aCartWithoutItsItemListCountsAsEmpty() {
        // Written before the screen is built so that its first cart read sees a cart whose item
        // list is null.
        LocalStore.write("cart:$CENTRO_ID", CartWithItems(Cart(), null))
        val screen = MenuScreen()
        assertEquals(View.VISIBLE, screen.fragment.requireView().findViewById<View>(R.id.insertAddress).visibility)
    }

    @Test
    fun aMenuThatCannotBeLoadedOffersToTryAgain() {
        val screen = MenuScreen()
        // the backend does not know the store asked for
        AppSettings.instance.storeEncoded = "marie-marie-bakery-nowhere"
        // Loads again with the unknown slug, so the load fails and the retry button appears.
        screen.fragment.viewModel.onLoadModels()
        val retry = StandInBackend.await { screen.fragment.view?.findViewById<View>(R.id.retryButton)?.takeIf { it.isShown } }
        assertNotNull(retry)

        // The known slug is restored before the click, so the retried load can succeed.
        AppSettings.instance.storeEncoded = StandInBackend.CENTRO
        retry!!.performClick()
        idle()
        // The button hides once the menu has loaded again; the croissant row below confirms the
        // menu came back.
        assertTrue(StandInBackend.await { if (retry.isShown) null else true } == true)
        assertNotNull(row(screen.list, "Croissant de manteiga"))
    }
}
