package com.ellenia.direto.fragments

import android.content.DialogInterface

/**
 * The age alert's only button: the user confirmed, so the alert closes.
 */
object AgeAlertDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Closing the dialog is the only effect; nothing is saved, and which is ignored.
        dialog.dismiss()
    }
}
