/*
 * Opens a dialog asking the user to choose a schedule: its OK button runs a PreScheduleOkAction
 * for this fragment, and its cancel button runs the shared PreScheduleCancelAction.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PreScheduleCancelAction
import com.ellenia.direto.fragments.PreScheduleOkAction
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.marieMarieBakery.R

internal object PreScheduleDialogAction : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        // A detached fragment has a null context, and then no dialog is shown.
        fragment.context?.also { context ->
            DialogBuilder(context, true)
                .setMessageView(R.string.choose_your_schedule)
                .setPositiveButtonView(R.string.ok_schedule, PreScheduleOkAction(fragment))
                .setNegativeButtonView(R.string.cancel, PreScheduleCancelAction)
                .show()
        }
    }
}
