/*
 * Builds dialogs with DialogBuilder's custom layout, shows them in a Robolectric activity and
 * finds the message and buttons by id. Each click hands its action the dialog itself and the
 * standard BUTTON_POSITIVE or BUTTON_NEGATIVE code, recorded in click order. A button that was not
 * set stays in the layout as GONE, while a positive button set with a null action is still
 * VISIBLE.
 */
package com.ellenia.direto.utils

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogBuilderTest {

    @Test
    fun customLayoutShowsTheMessageAndOnlyTheButtonsSetWhichCallTheirActions() {
        // setup() takes the activity through create, start and resume, so it can host a shown
        // dialog.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicks = mutableListOf<Pair<DialogInterface, Int>>()
        val dialog = DialogBuilder(activity, true)
            .setMessageView("Remove the item?")
            .setPositiveButtonView(R.string.ok) { d, which -> clicks += d to which }
            .setNegativeButtonView(R.string.cancel) { d, which -> clicks += d to which }
            .create()
        dialog.show()

        assertEquals("Remove the item?", dialog.findViewById<TextView>(R.id.message)!!.text.toString())
        val positive = dialog.findViewById<Button>(R.id.positive_button)!!
        assertEquals(activity.getString(R.string.ok), positive.text.toString())
        positive.performClick()
        dialog.findViewById<Button>(R.id.negative_button)!!.performClick()
        assertEquals(listOf(dialog to DialogInterface.BUTTON_POSITIVE, dialog to DialogInterface.BUTTON_NEGATIVE), clicks)

        val onlyPositive = DialogBuilder(activity, true).setPositiveButtonView(R.string.ok, null).create()
        onlyPositive.show()
        assertEquals(View.VISIBLE, onlyPositive.findViewById<Button>(R.id.positive_button)!!.visibility)
        assertEquals(View.GONE, onlyPositive.findViewById<Button>(R.id.negative_button)!!.visibility)
    }
}
