/*
 * Bottom sheet that shows the title, description and accept text that the caller sets before show.
 * These fields are read only in onCreateDialog, so later changes don't reach a sheet that is
 * already built. Accept dismisses the sheet after 500 ms and then runs acceptUnit. Cancel goes to
 * CancelClickListener with the dialog and the parent checkout fragment.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.online_error_fragment.view.*

class OnlineErrorFragment : BottomSheetDialogFragment() {

    var title: CharSequence? = null
    var description: CharSequence? = null
    var acceptText: CharSequence? = null
    var showCancelButton: Boolean = false

    // Defaults to doing nothing, so accept only closes the sheet.
    var acceptUnit: () -> Unit = { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val contentView = View.inflate(context, R.layout.online_error_fragment, null)

        // Null when the host isn't an OnlineCheckoutFragment. It is still passed to the cancel
        // listener.
        val parent = (parentFragment as? OnlineCheckoutFragment)

        // Back and outside taps can't close it, so only the buttons do.
        isCancelable = false

        contentView.title.text = title
        contentView.description.text = description
        contentView.buttonAccept.text = acceptText

        contentView.buttonAccept.tint(AppSettings.instance.color)
        contentView.buttonAccept.setOnClickListener {

            // Dismiss runs before acceptUnit, so the callback runs with the sheet already closed.
            Handler().postDelayed({
                dialog.dismiss()
                acceptUnit()
            }, 500)
        }

        contentView.buttonCancel.visibility = if (showCancelButton) View.VISIBLE else View.GONE
        contentView.buttonCancel.setTextColor(AppSettings.instance.color)
        contentView.buttonCancel.setOnClickListener(CancelClickListener(dialog, parent))

        dialog.setContentView(contentView)
        return dialog
    }
}
