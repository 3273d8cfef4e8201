package com.ellenia.direto.jobs.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.fragments.DeleteUserFragment
import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.jobs.account.StoreScreen.Companion.backend
import com.ellenia.direto.jobs.account.StoreScreen.Companion.dialog
import com.ellenia.direto.jobs.account.StoreScreen.Companion.hasRow
import com.ellenia.direto.jobs.account.StoreScreen.Companion.row
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.ellenia.direto.repositories.FreshAppState
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * I8–I14: the logged user's profile tab in the store: personal info, saved addresses and cards,
 * password, promotional e-mails, logout and account deletion, against the stand-in's user Ana.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshAppState()).around(StandInBackend())

    private lateinit var screen: StoreScreen
    private lateinit var profile: ProfileFragment
    private lateinit var list: RecyclerView

    private fun openProfile() {
        screen = StoreScreen(loggedIn = true)
        profile = screen.tab("my_profile")
        list = profile.requireView().findViewById(com.ellenia.direto.R.id.recycler_view)
        row(list, "RUA FREI CANECA, 120")
    }

    private fun string(id: Int) = screen.app.getString(id)

    private fun field(hint: Int): EditText {
        StoreScreen.layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { it.findViewById<TextInputLayout>(com.ellenia.direto.R.id.text_input_layout) }
            .first { it.hint == string(hint) }.editText!!
    }

    /** Types in a field and leaves it, as the user does. */
    private fun edit(hint: Int, value: String) {
        val input = field(hint)
        input.setText(value)
        input.onFocusChangeListener.onFocusChange(input, false)
    }

    private fun errorOf(hint: Int): CharSequence? {
        StoreScreen.idle()
        StoreScreen.layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { it.findViewById<TextInputLayout>(com.ellenia.direto.R.id.text_input_layout) }
            .first { it.hint == string(hint) }.error
    }

    private fun backendUser() = backend { userInfo(AppSettings.instance.brand, StandInBackend.CENTRO) }.data!!.user!!

    /** Invalid values are refused on the screen, shown under their field, and never sent. */
    @Test
    fun refusesInvalidPersonalInfo() {
        openProfile()

        edit(R.string.email, "ana@")
        assertEquals(string(R.string.invalid_email), errorOf(R.string.email))
        edit(R.string.name, "")
        assertEquals(string(R.string.name_error), errorOf(R.string.name))
        assertEquals("ana@example.com", backendUser().email)
        assertEquals("Ana", backendUser().name)
    }

    @Test
    fun removesASavedCard() {
        openProfile()
        val card = row(list, "1111")
        assertTrue(hasRow(list, string(R.string.cards)))

        card.findViewById<View>(com.ellenia.direto.R.id.removeCard).performClick()

        StandInBackend.await { list.takeIf { !hasRow(it, "1111") } }
        assertFalse(hasRow(list, "1111"))
        assertFalse(hasRow(list, string(R.string.cards)))
        StandInBackend.await { backend { userCards(AppSettings.instance.brand, StandInBackend.CENTRO) }.data!!.cards!!.takeIf { it.isEmpty() } }
        assertEquals(0, backend { userCards(AppSettings.instance.brand, StandInBackend.CENTRO) }.data!!.cards!!.size)
    }

    /** A card the backend does not know: its answer is shown and the list is taken from it again. */
    @Test
    fun removingAnUnknownCardShowsTheBackendsAnswer() {
        openProfile()
        row(list, "1111")
        profile.onRemoveCard(Card(id = 99))
        StandInBackend.await { ShadowToast.getTextOfLatestToast() }
        assertEquals("Cartão não encontrado.", ShadowToast.getTextOfLatestToast())
        assertTrue(StandInBackend.await { list.takeIf { hasRow(it, "1111") } } != null)
    }

    @Test
    fun optsOutOfPromotionalEmails() {
        openProfile()
        row(list, string(R.string.promotional_emails)).performClick()
        val dialog = dialog<AlertDialog>()
        assertEquals(false, backend { userOptouts(AppSettings.instance.brand, StandInBackend.CENTRO) }.data?.get("email"))

        dialog.listView.performItemClick(null, 0, 0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        StandInBackend.await { backend { userOptouts(AppSettings.instance.brand, StandInBackend.CENTRO) }.data?.get("email")?.takeIf { it == true } }
        assertEquals(true, backend { userOptouts(AppSettings.instance.brand, StandInBackend.CENTRO) }.data?.get("email"))
    }

    @Test
    fun logsOutAfterConfirming() {
        openProfile()
        row(list, string(R.string.logout)).performClick()
        val confirm = dialog<AlertDialog>()
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        StandInBackend.await { screen.parent.navigationItems["authentication"]?.takeIf { it.visible } }
        assertFalse(UserRepository.isLoggedIn())
        assertEquals(listOf("menu", "cart", "promotions", "authentication"), screen.visibleTabs())
        assertEquals(0, screen.parent.currentTabSelected)
    }

    /** Going back from the confirmation keeps the user logged in. */
    @Test
    fun logoutCanBeCancelled() {
        openProfile()
        row(list, string(R.string.logout)).performClick()
        dialog<AlertDialog>().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        StoreScreen.idle()
        assertTrue(UserRepository.isLoggedIn())
        assertTrue(screen.visibleTabs().contains("my_profile"))
    }

    @Test
    fun deletesTheAccount() {
        openProfile()
        row(list, string(R.string.delete_account)).performClick()
        StoreScreen.idle()
        val sheet = profile.childFragmentManager.fragments.filterIsInstance<DeleteUserFragment>().single()
        sheet.requireDialog().findViewById<View>(com.ellenia.direto.R.id.deleteAccount).performClick()

        StandInBackend.await { screen.parent.navigationItems["authentication"]?.takeIf { it.visible } }
        assertFalse(UserRepository.isLoggedIn())
        // the stand-in forgot Ana: her e-mail and password log no one in
        val login = backend { login(AppSettings.instance.brand, StandInBackend.CENTRO, "ana@example.com", "segredo123", "") }
        assertNull(login.data?.user)
        assertTrue(screen.parent.childFragmentManager.fragments.any { it is AuthenticationFragment })
    }
}
