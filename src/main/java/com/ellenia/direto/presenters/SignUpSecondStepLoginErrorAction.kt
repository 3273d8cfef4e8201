/*
 * Fragment action for the second sign-up step that shows the generic error message, read from the
 * presenter's application resources.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.marieMarieBakery.R

class SignUpSecondStepLoginErrorAction(val presenter: SignUpSecondStepPresenter) :
    (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.showMessage(presenter.app.getString(R.string.generic_error))
    }
}
