/*
 * Bottom sheet with a red-tinted delete-account button. A click runs the onDeleteAccount callback
 * of the parent ProfileFragment, if the parent is one and the callback is set. The dialog is then
 * dismissed 500 ms later by a daemon Timer.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ellenia.direto.extensions.tint
import com.ellenia.marieMarieBakery.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.delete_user_fragment.view.*
import java.util.Timer
import java.util.TimerTask

/**
 * Permite ao usuário excluir sua conta.
 */
class DeleteUserFragment : BottomSheetDialogFragment() {

    /**
     * A daemon timer, so it does not keep the process alive; each fragment instance has its own.
     */
    private var timer = Timer("schedule", true)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = View.inflate(context, R.layout.delete_user_fragment, null)
        // The as? cast gives null for any other parent, and the click then only schedules the
        // dismiss.
        val parentFragment = parentFragment as? ProfileFragment
        dialog.setContentView(view)
        context?.apply {
            view.deleteAccount.tint(ContextCompat.getColor(this, R.color.red))
        }
        view.deleteAccount.setOnClickListener {
            parentFragment?.apply { onDeleteAccount?.invoke() }
            // Each click schedules a separate dismiss task 500 ms after the callback.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    dialog.dismiss()
                }
            }, 500)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
