/*
 * Checks a CPF or CNPJ typed into a dialog. If it fails both checks, an error appears on the input
 * layout. Otherwise the value goes to the review-order presenter and the keyboard and dialog are
 * dismissed.
 */
package com.ellenia.direto.fragments

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.widgets.CpfOrCnpjInput
import com.ellenia.marieMarieBakery.R
import com.google.android.material.textfield.TextInputLayout

internal class InvoiceDocumentClickListener(
    private val fragment: ReviewOrderFragment,
    private val editText: CpfOrCnpjInput,
    private val textInputLayout: TextInputLayout,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.presenter.trackEvent("add_doc")
        val inputDocument = editText.text.toString()
        val documentNotEmpty = inputDocument.isNotEmpty()

        // An empty entry skips both checks and still reaches the presenter, with false as the
        // second argument.
        if (documentNotEmpty && !ValidationUtil.isValidCpf(inputDocument) && !ValidationUtil.isValidCnpj(inputDocument)) {
            textInputLayout.error = fragment.getString(R.string.invalid_cpf_cnpj)
        } else {
            fragment.presenter.onChangeInvoiceDocument(inputDocument, documentNotEmpty)
            fragment.hideKeyboardAndDismiss(editText, dialog)
        }
    }
}
