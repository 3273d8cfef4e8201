package com.ellenia.direto.jobs.menu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ellenia.direto.R
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.MoreInfoDialogFragment
import com.ellenia.direto.jobs.Screens.cart
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.app
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.augusta
import com.ellenia.direto.jobs.menu.MenuScreen.Companion.startedFor
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D7: the store info sheet ("more info"). */
@RunWith(RobolectricTestRunner::class)
class StoreInfoTest {

    @get:Rule
    val backend = StandInBackend()

    private fun openSheet(menu: MenuScreen): MoreInfoDialogFragment {
        shadowOf(menu.activity).clickMenuItem(R.id.more_info)
        return StandInBackend.await {
            menu.activity.supportFragmentManager.fragments.filterIsInstance<MoreInfoDialogFragment>().firstOrNull()
                ?.takeIf { it.view?.findViewById<View>(R.id.contentLayout)?.visibility == View.VISIBLE && it.viewModel.loaded.value == true }
        } ?: throw AssertionError("no sheet")
    }

    private fun text(sheet: MoreInfoDialogFragment, id: Int) = sheet.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun theSheetShowsAddressFeeTimeNotesAndContactsAndChangesTheAddress() {
        // the address as the address screen leaves it: checked by the backend (fee R$ 4,00)
        var checked = false
        AddressRepository().updateDeliveryInfo(augusta, CENTRO_ID, null) { checked = true }
        StandInBackend.await { if (checked) true else null }
        val menu = MenuScreen()
        val sheet = openSheet(menu)

        assertEquals(augusta.address, text(sheet, R.id.addressText))
        assertEquals("R$ 4,00", text(sheet, R.id.feeText))
        assertTrue(text(sheet, R.id.timeText).isNotEmpty())
        assertEquals("Estacionamento conveniado na Rua Augusta, 480.", text(sheet, R.id.notesText))
        listOf(R.id.whatsAppButton, R.id.phoneButton, R.id.emailButton).forEach {
            assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(it).visibility)
        }
        // the phone: the dialer, with the store's number
        sheet.requireView().findViewById<View>(R.id.phoneButton).performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:1133331010", dial.data.toString())

        // another address, from the address screen
        sheet.requireView().findViewById<View>(R.id.changeAddressButton).performClick()
        idle()
        val request = startedFor(menu.activity) { it.hasExtra(AddressParentFragment.PARAM_FROM) }
        assertEquals("more_info", request.intent.getStringExtra(AddressParentFragment.PARAM_FROM))
        val freiCaneca = Address(street = "Rua Frei Caneca", number = "120", neighborhood = "Consolação", city = "São Paulo",
            zipCode = "01307001", latitude = "-23.5545", longitude = "-46.6510", address = "Rua Frei Caneca, 120 - Consolação")
        shadowOf(menu.activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra(AddressParentFragment.resultAddressKey, freiCaneca))
        idle()
        assertEquals("Rua Frei Caneca", cart()!!.cart!!.address!!.street)
        assertFalse(sheet.isAdded)

        // or takeout
        val again = openSheet(menu)
        assertEquals("Rua Frei Caneca, 120 - Consolação", text(again, R.id.addressText))
        again.requireView().findViewById<View>(R.id.removeAddressButton).performClick()
        idle()
        assertEquals(1, cart()!!.cart!!.address!!.takeout)
        assertFalse(again.isAdded)
    }
}
