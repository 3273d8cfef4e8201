package com.ellenia.direto.fragments

import android.app.Dialog
import android.view.View

/**
 * The user will not take the new fee: the sheet closes and so does the checkout screen.
 */
internal class CancelClickListener(private val dialog: Dialog, private val parent: OnlineCheckoutFragment?) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        // parent may be null; then only the sheet closes.
        parent?.finishActivity()
    }
}
