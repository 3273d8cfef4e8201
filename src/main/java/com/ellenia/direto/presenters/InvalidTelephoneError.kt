/*
 * Shows the invalid-telephone message on a SignUpFragment, resolving the text through the
 * presenter's app string resources when invoked.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.marieMarieBakery.R

class InvalidTelephoneError(private val presenter: SignUpPresenter) : (SignUpFragment) -> Unit {
    override fun invoke(fragment: SignUpFragment) {
        fragment.setTelephoneError(presenter.app.getString(R.string.invalid_telephone))
    }
}
