/*
 * Checks the dialog that offers to switch from the Centro store to the Jardins store. Confirming
 * saves Jardins as the last store and starts StoreActivity with the address passed along. That
 * screen then makes Jardins the store in AppSettings, with its id and colour. Cancelling starts
 * nothing and leaves Centro in use. Both tests build the Centro store screen, empty the queue of
 * started activities, and then show the dialog through DialogHelper, so every nextStartedActivity
 * read afterwards sees only what a dialog button started.
 */
package com.ellenia.direto.jobs.address2

import android.app.Dialog
import android.graphics.Color
import android.widget.TextView
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** B10: "this store can't take the order now, another one delivers to you" and the switch to it. */
@RunWith(RobolectricTestRunner::class)
class StoreRedirectTest {

    /**
     * As a JUnit rule the backend wraps each test, answering the requests the store screens make
     * while they are set up.
     */
    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()
    private val address = Address(street = "Rua Oscar Freire", number = "900", zipCode = "01426001", latitude = "-23.5640", longitude = "-46.6710")

    private fun offerJardins(): Pair<StoreActivity, Dialog> {
        val store = Robolectric.buildActivity(StoreActivity::class.java,
            IntentsFactory.createStoreByEncodedIntent(app, StandInBackend.CENTRO)).setup().get()
        // Drains every activity the store screen started during setup, so a later
        // nextStartedActivity returns the one the dialog started, or null after a cancel.
        while (shadowOf(app).nextStartedActivity != null) continue
        DialogHelper.showStoreRedirectDialog(store, StandInBackend.JARDINS, "(11) 3333-2020", StandInBackend.JARDINS_ID,
            "#3B5E8E", address, "zip")
        // Robolectric's latest dialog is read right after the call that shows the redirect dialog,
        // so no other dialog can come between them.
        return store to ShadowDialog.getLatestDialog()
    }

    @Test
    fun redirectOpensTheOtherStoreWithTheAddress() {
        val (store, dialog) = offerJardins()
        // The message must carry the other store's phone number given to the dialog.
        assertTrue(dialog.findViewById<TextView>(R.id.message).text.contains("(11) 3333-2020"))

        dialog.findViewById<TextView>(R.id.positive_button).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(StandInBackend.JARDINS, AppPreferences.getInstance().getString("last_store_encoded", ""))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(StoreActivity::class.java.name, next.component?.className)
        // The address handed to the dialog travels in the intent extra, so the other store opens
        // already knowing where to deliver.
        assertEquals(address, next.getParcelableExtra<Address>("param_default_address"))

        // The other store opens in its own colour and becomes the store in use.
        Robolectric.buildActivity(StoreActivity::class.java, next).setup()
        assertEquals(StandInBackend.JARDINS, AppSettings.instance.storeEncoded)
        assertEquals(StandInBackend.JARDINS_ID, AppSettings.instance.storeId)
        assertEquals(Color.parseColor("#3B5E8E"), AppSettings.instance.color)
        // Switching starts a new screen but leaves the first store's screen open.
        assertFalse(store.isFinishing)
    }

    @Test
    fun cancelStaysInTheStore() {
        val (_, dialog) = offerJardins()
        // Read before the click, so the test proves the cancel leaves the saved last store exactly
        // as setup left it.
        val before = AppPreferences.getInstance().getString("last_store_encoded", "")

        dialog.findViewById<TextView>(R.id.negative_button).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(before, AppPreferences.getInstance().getString("last_store_encoded", ""))
        assertEquals(StandInBackend.CENTRO, AppSettings.instance.storeEncoded)
    }
}
