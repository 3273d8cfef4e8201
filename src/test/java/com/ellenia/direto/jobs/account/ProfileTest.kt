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
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.Screens.hasRow
import com.ellenia.direto.jobs.Screens.row
import com.ellenia.direto.jobs.account.StoreScreen.Companion.backend
import com.ellenia.direto.jobs.account.StoreScreen.Companion.dialog
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.LocalStore
import com.ellenia.direto.model.entity.User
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

    /**
     * Set by openProfile; every test calls it, directly or through openChangePassword, before it
     * uses these.
     */
    private lateinit var screen: StoreScreen
    private lateinit var profile: ProfileFragment
    private lateinit var list: RecyclerView

    private fun openProfile() {
        screen = StoreScreen(loggedIn = true)
        profile = screen.tab("my_profile")
        // The profile shows everything in one RecyclerView: the fields, saved addresses, cards and
        // action rows.
        list = profile.requireView().findViewById(com.ellenia.direto.R.id.recycler_view)
        row(list, "RUA FREI CANECA, 120")
    }

    private fun string(id: Int) = screen.app.getString(id)

    /** The profile's field with that hint, as laid out now. */
    private fun inputLayout(hint: Int): TextInputLayout = Screens.rows(list)
        .mapNotNull { it.findViewById<TextInputLayout>(com.ellenia.direto.R.id.text_input_layout) }
        .first { it.hint == string(hint) }

    private fun field(hint: Int): EditText = inputLayout(hint).editText!!

    /** Types in a field and leaves it, as the user does. */
    private fun edit(hint: Int, value: String) {
        val input = field(hint)
        input.setText(value)
        // Setting the text alone does not submit it. The field's own focus listener is called with
        // hasFocus false, as leaving the field would call it.
        input.onFocusChangeListener.onFocusChange(input, false)
    }

    private fun errorOf(hint: Int): CharSequence? {
        // Idles first, so work posted by the edit reaches the layout before its error is read.
        Screens.idle()
        return inputLayout(hint).error
    }

    private fun backendUser() = backend { userInfo(AppSettings.instance.brand, StandInBackend.CENTRO) }.data!!.user!!

    /** Invalid values are refused on the screen, shown under their field, and never sent. */
    @Test
    fun refusesInvalidPersonalInfo() {
        openProfile()

        edit(R.string.email, "ana@")
        assertEquals(string(R.string.invalid_email), errorOf(R.string.email))
        // An empty name is refused as well, with its own message.
        edit(R.string.name, "")
        assertEquals(string(R.string.name_error), errorOf(R.string.name))
        assertEquals("ana@example.com", backendUser().email)
        assertEquals("Ana", backendUser().name)
    }

    /** I8: a valid edit, left by the user, reaches the stand-in and stays on the screen with no error. */
    @Test
    fun savesAValidPersonalInfoEdit() {
        openProfile()

        // Typed as bare digits. The copy kept on the device may be formatted, hence the digit
        // filter in the last assert.
        edit(R.string.telephone, "11912341234")

        StandInBackend.await { backendUser().phone?.takeIf { it == "11912341234" } }
        assertEquals("11912341234", backendUser().phone)
        assertNull(errorOf(R.string.telephone))
        assertEquals("11912341234", LocalStore.get<User>("user")?.phone?.filter { it.isDigit() })
    }

    /** I8: the name, with the user as a login keeps it, is saved and shown as typed. */
    @Test
    fun savesTheNameAsTyped() {
        openProfile()
        Screens.logInAna(backendUser())

        edit(R.string.name, "Ana Paula Souza")

        StandInBackend.await { backendUser().name?.takeIf { it == "Ana Paula Souza" } }
        // The field must still read exactly as typed once the answer to the save has been bound.
        Screens.idle()
        assertEquals("Ana Paula Souza", field(R.string.name).text.toString())
    }

    /** Opens the options of the saved address shown in that row and picks one of them. */
    private fun addressOption(rowText: String, option: Int) {
        row(list, rowText).performClick()
        val options = dialog<AlertDialog>()
        // The options are expected in the order use, edit, remove. The label at the chosen index
        // is checked before clicking, so a reordered menu fails here instead of picking the wrong
        // action.
        assertEquals(string(option), options.listView.adapter.getItem(listOf(R.string.use_this_address, R.string.edit, R.string.remove).indexOf(option)))
        options.listView.performItemClick(null, listOf(R.string.use_this_address, R.string.edit, R.string.remove).indexOf(option), 0)
    }

    private fun backendAddresses() = backend { userAddresses(AppSettings.instance.brand, StandInBackend.CENTRO) }.data!!.addresses!!

    /** I9: a saved address chosen for the order is the one in use, for the cart and on the screen. */
    @Test
    fun choosesASavedAddressForTheOrder() {
        openProfile()

        addressOption("AVENIDA BRIGADEIRO FARIA LIMA", R.string.use_this_address)

        // The address in use is the first one kept on the device for the store. It may be missing
        // until the choice is saved, hence the wait.
        val inUse = StandInBackend.await { AddressRepository().getAddresses(StandInBackend.CENTRO_ID).value?.firstOrNull() }
        assertEquals("Avenida Brigadeiro Faria Lima", inUse?.street)
        assertEquals("3000", inUse?.number)
        val rows = rows()
        // Rows show their texts upper-cased, so the in-use label is compared upper-cased too.
        // Exactly one row may carry it.
        val inUseRows = rows.filter { it.contains(string(R.string.in_use).uppercase()) }
        assertEquals(rows.toString(), 1, inUseRows.size)
        assertTrue(rows.toString(), inUseRows.single().any { it.startsWith("AVENIDA BRIGADEIRO FARIA LIMA") })
        // The chosen address must be listed in one row only.
        assertEquals(rows.toString(), 1, rows.count { row -> row.any { it.startsWith("AVENIDA BRIGADEIRO FARIA LIMA") } })
        // the cart's refresh of its fee replaces the copy kept, one per saved address
        StandInBackend.await { AddressRepository().getAddresses(StandInBackend.CENTRO_ID).value?.firstOrNull()?.lastUpdate }
        // Runs after the refresh has landed, so any duplicate it wrote is caught.
        assertKeptOncePerId()
    }

    private fun rows(): List<List<String>> {
        // Idles first, so the rows show what the last action changed.
        Screens.idle()
        return Screens.rows(list).map(Screens::texts)
    }

    private fun assertKeptOncePerId() {
        Screens.idle()
        // Collects the saved-address id of every address kept on the device for the store. One
        // duplicate makes distinct() shorter than the list, and the equality fails.
        val ids = AddressRepository().getAddresses(StandInBackend.CENTRO_ID).value.orEmpty().map { it.userAddress?.id }
        assertEquals(ids.toString(), ids.distinct(), ids)
    }

    /** I9: a rename is refused while empty, then reaches the stand-in and closes the dialog. */
    @Test
    fun renamesASavedAddress() {
        openProfile()
        addressOption("RUA FREI CANECA", R.string.edit)
        val rename = dialog<AlertDialog>()
        val name = rename.findViewById<EditText>(com.ellenia.direto.R.id.address_name_text)!!
        // The rename field holds the name as stored. The row showed the same name upper-cased.
        assertEquals("Rua Frei Caneca, 120", name.text.toString())

        name.setText("")
        // An empty name is refused inside the dialog: the error is set on its input layout and the
        // dialog stays open.
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(string(R.string.name_error), rename.findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_name_text_input)!!.error)
        assertTrue(rename.isShowing)

        name.setText("Casa da praia")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandInBackend.await { rename.takeIf { !it.isShowing } }
        assertFalse(rename.isShowing)
        // The new name is kept on the saved address, and its street is unchanged.
        assertEquals("Casa da praia", backendAddresses().first { it.street == "Rua Frei Caneca" }.userAddress?.name)
        // The list shows the new name upper-cased, as it shows every row text.
        assertTrue(row(list, "CASA DA PRAIA").isShown)
    }

    /** I9: a saved address removed after confirming leaves the list and the stand-in. */
    @Test
    fun removesASavedAddress() {
        openProfile()
        addressOption("AVENIDA BRIGADEIRO FARIA LIMA", R.string.remove)
        // Remove asks for confirmation first, and the positive button confirms it.
        dialog<AlertDialog>().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        StandInBackend.await { list.takeIf { !hasRow(it, "AVENIDA BRIGADEIRO FARIA LIMA") } }
        assertFalse(hasRow(list, "AVENIDA BRIGADEIRO FARIA LIMA"))
        assertTrue(hasRow(list, "RUA FREI CANECA"))
        assertEquals(listOf("Rua Frei Caneca"), backendAddresses().map { it.street })
    }

    /** I9: "add new address" opens the picker; the address it gives is saved on the stand-in and in use. */
    @Test
    fun addsAnAddressFromThePicker() {
        openProfile()
        row(list, string(R.string.add_new_address)).performClick()
        Screens.idle()
        // Robolectric records the activities the app starts instead of running them; the next one
        // must be the address picker.
        val picker = shadowOf(screen.app).nextStartedActivity
        assertEquals(AddressActivity::class.java.name, picker.component?.className)

        val picked = Address(street = "Rua Augusta", number = "500", zipCode = "01305000", latitude = "-23.5530", longitude = "-46.6530")
        // Hands the screen's activity the picker's result, as if the picker had finished with
        // RESULT_OK. The picked address goes in the extras under the fragment's result key.
        shadowOf(screen.activity).receiveResult(picker, Activity.RESULT_OK,
            Intent().putExtras(Bundle().apply { putParcelable(AddressParentFragment.resultAddressKey, picked) }))

        StandInBackend.await { backendAddresses().takeIf { it.size == 3 } }
        assertEquals("500", backendAddresses().single { it.street == "Rua Augusta" }.number)
        // Waits until the address in use passes isSaved(), not only until it is the picked one.
        val inUse = StandInBackend.await { AddressRepository().getAddresses(StandInBackend.CENTRO_ID).value?.firstOrNull()?.takeIf { it.isSaved() } }
        assertEquals("Rua Augusta", inUse?.street)
        assertTrue(row(list, "RUA AUGUSTA").isShown)
        val rows = rows()
        val augusta = rows.filter { row -> row.any { it.startsWith("RUA AUGUSTA") } }
        // The picked address has exactly one row, and the last text of that row is the in-use
        // label.
        assertEquals(rows.toString(), listOf(string(R.string.in_use).uppercase()), augusta.map { it.last() })
        assertKeptOncePerId()
    }

    private fun openChangePassword(): AlertDialog {
        openProfile()
        row(list, string(R.string.change_password)).performClick()
        return dialog()
    }

    /**
     * Fills all three password fields and presses the positive button. Each call overwrites every
     * field, so every check below starts from exactly the values given.
     */
    private fun AlertDialog.fill(current: String, new: String, confirmation: String) {
        findViewById<EditText>(com.ellenia.direto.R.id.current_password_text)!!.setText(current)
        findViewById<EditText>(com.ellenia.direto.R.id.new_password_text)!!.setText(new)
        findViewById<EditText>(com.ellenia.direto.R.id.confirm_password_text)!!.setText(confirmation)
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * The error under a password field, or null when it has none. The id passed is that of the
     * TextInputLayout, not of the field.
     */
    private fun AlertDialog.inputError(input: Int) = findViewById<TextInputLayout>(input)!!.error?.toString()

    private fun logsIn(password: String) =
        backend { login(AppSettings.instance.brand, StandInBackend.CENTRO, "ana@example.com", password, "") }.data?.user != null

    /** I11: the password changed from "more" is the one the stand-in takes from then on. */
    @Test
    fun changesThePassword() {
        val dialog = openChangePassword()
        dialog.fill("segredo123", "novasenha1", "novasenha1")

        StandInBackend.await { dialog.takeIf { !it.isShowing } }
        assertFalse(dialog.isShowing)
        // Both sides are checked: the new password now logs in, and the old one no longer does.
        assertTrue(logsIn("novasenha1"))
        assertFalse(logsIn("segredo123"))
    }

    /**
     * I11: a short new password and a confirmation that differs are flagged in the dialog and never
     * sent; a wrong current password is refused by the stand-in, its reason shown; the dialog stays.
     */
    @Test
    fun changingThePasswordShowsItsErrors() {
        val dialog = openChangePassword()

        // Three characters are too short, and the error is shown on the new password field.
        dialog.fill("segredo123", "abc", "abc")
        assertEquals(string(R.string.short_password), dialog.inputError(com.ellenia.direto.R.id.new_password_text_input))

        dialog.fill("segredo123", "novasenha1", "novasenha2")
        // Refilling clears the short-password error, and the mismatch is flagged on the
        // confirmation field instead.
        assertNull(dialog.inputError(com.ellenia.direto.R.id.new_password_text_input))
        assertEquals(string(R.string.invalid_repeat_password), dialog.inputError(com.ellenia.direto.R.id.confirm_password_text_input))

        dialog.fill("errada123", "novasenha1", "novasenha1")
        val error = dialog.findViewById<TextView>(com.ellenia.direto.R.id.error_message)!!
        StandInBackend.await { error.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("A senha atual está incorreta.", error.text.toString())
        assertTrue(dialog.isShowing)
        // The refused change left the old password working.
        assertTrue(logsIn("segredo123"))
    }

    @Test
    fun removesASavedCard() {
        openProfile()
        // The card row is found by the digits it shows.
        val card = row(list, "1111")
        assertTrue(hasRow(list, string(R.string.cards)))

        card.findViewById<View>(com.ellenia.direto.R.id.removeCard).performClick()

        StandInBackend.await { list.takeIf { !hasRow(it, "1111") } }
        assertFalse(hasRow(list, "1111"))
        // With no cards left, the section heading goes too.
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
        // The known card is listed again once the list is reloaded.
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

    /**
     * Logging out after confirming brings back the logged-out tabs and selects the first one.
     */
    @Test
    fun logsOutAfterConfirming() {
        openProfile()
        row(list, string(R.string.logout)).performClick()
        val confirm = dialog<AlertDialog>()
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Logout is complete once the authentication tab is visible again.
        StandInBackend.await { screen.parent.navigationItems["authentication"]?.takeIf { it.visible } }
        assertFalse(UserRepository.isLoggedIn())
        // The profile tab is gone, and the authentication tab takes its place at the end.
        assertEquals(listOf("menu", "cart", "promotions", "authentication"), screen.visibleTabs())
        // Index 0, the menu, is selected after logout.
        assertEquals(0, screen.parent.currentTabSelected)
    }

    /** Going back from the confirmation keeps the user logged in. */
    @Test
    fun logoutCanBeCancelled() {
        openProfile()
        row(list, string(R.string.logout)).performClick()
        // The negative button cancels the logout.
        dialog<AlertDialog>().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Screens.idle()
        assertTrue(UserRepository.isLoggedIn())
        // The profile tab stays among the visible ones.
        assertTrue(screen.visibleTabs().contains("my_profile"))
    }

    @Test
    fun deletesTheAccount() {
        openProfile()
        row(list, string(R.string.delete_account)).performClick()
        Screens.idle()
        // single() fails if the sheet is missing or shown more than once.
        val sheet = profile.childFragmentManager.fragments.filterIsInstance<DeleteUserFragment>().single()
        sheet.requireDialog().findViewById<View>(com.ellenia.direto.R.id.deleteAccount).performClick()

        StandInBackend.await { screen.parent.navigationItems["authentication"]?.takeIf { it.visible } }
        assertFalse(UserRepository.isLoggedIn())
        // the stand-in forgot Ana: her e-mail and password log no one in
        val login = backend { login(AppSettings.instance.brand, StandInBackend.CENTRO, "ana@example.com", "segredo123", "") }
        assertNull(login.data?.user)
        // The authentication screen is among the parent's child fragments again.
        assertTrue(screen.parent.childFragmentManager.fragments.any { it is AuthenticationFragment })
    }
}
