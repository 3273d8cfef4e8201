package com.ellenia.direto.fragments

import android.content.DialogInterface

/**
 * The user agrees to schedule the order: the schedule screen opens.
 */
internal class PreScheduleOkAction(private val fragment: ReviewOrderFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog is closed before the schedule screen opens.
        dialog.dismiss()
        fragment.openScheduleScreen()
    }
}

/**
 * The user does not want to schedule: the dialog just closes.
 */
internal object PreScheduleCancelAction : DialogInterface.OnClickListener {
    /**
     * Only closes the dialog; the order stays on review.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
