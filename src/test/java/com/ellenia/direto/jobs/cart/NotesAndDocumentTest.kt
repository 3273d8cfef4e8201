package com.ellenia.direto.jobs.cart

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.R
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.until
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.cart.CartScreen.Companion.addToCart
import com.ellenia.direto.jobs.cart.CartScreen.Companion.augusta
import com.ellenia.direto.jobs.cart.CartScreen.Companion.open
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.repositories.StandInBackend
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** E4: order notes and a CPF/CNPJ for the receipt. */
@RunWith(RobolectricTestRunner::class)
class NotesAndDocumentTest {

    @get:Rule
    val backend = StandInBackend()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun notesAndAValidDocumentAreTakenAnInvalidDocumentIsRefused() {
        addToCart(102, 2)
        useAddress(augusta)
        val screen = open()
        // the store gives receipts with a document
        assertTrue(until { screen.view(R.id.invoice_document_container).visibility == View.VISIBLE })

        screen.view(R.id.order_notes).performClick()
        val notes = latestDialog()
        notes.findViewById<EditText>(R.id.order_notes_input)!!.setText("Tocar a campainha")
        notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(notes.isShowing)
        assertEquals("Tocar a campainha", screen.text(R.id.order_notes))

        screen.view(R.id.invoice_document).performClick()
        val document = latestDialog()
        val input = document.findViewById<EditText>(R.id.document)!!
        input.setText("12345678900")
        document.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // a CPF whose check digits don't match stays in the dialog, with the error
        assertTrue(document.isShowing)
        assertEquals("CPF ou CNPJ inválido", document.findViewById<TextInputLayout>(R.id.name_wrapper)!!.error.toString())
        assertEquals("", screen.text(R.id.invoice_document))

        input.setText("52998224725")
        document.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(document.isShowing)
        assertEquals("52998224725", screen.text(R.id.invoice_document).filter { it.isDigit() })

        // both stay through tab changes, and go with the order
        val store = screen.fragment.parentFragment as StoreParentFragment
        store.selectMenuTab()
        store.selectCartTab()
        idle()
        assertEquals("Tocar a campainha", screen.text(R.id.order_notes))
        assertEquals("52998224725", screen.text(R.id.invoice_document).filter { it.isDigit() })
        val order = PaymentPresenterComponent().orderParams(PaymentOrder())
        assertEquals("Tocar a campainha", order["observation"])
        assertEquals("52998224725", order["invoice_document"].toString().filter { it.isDigit() })
    }
}
