package com.ellenia.direto.fragments

import android.content.DialogInterface

/**
 * The OK of the "reset link sent" dialog: it only closes the dialog, leaving the login form as it
 * was.
 */
object FinishResetPasswordListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // which is ignored; the dialog closing is the only effect.
        dialog.dismiss()
    }
}
