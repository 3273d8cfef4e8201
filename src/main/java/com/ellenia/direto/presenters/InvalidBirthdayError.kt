/*
 * Shows the invalid-birthday message on a SignUpFragment, taking the text from the presenter's app
 * string resources.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.marieMarieBakery.R

class InvalidBirthdayError(private val presenter: SignUpPresenter) : (SignUpFragment) -> Unit {
    override fun invoke(fragment: SignUpFragment) {
        fragment.setBirthdayError(presenter.app.getString(R.string.invalid_birthday))
    }
}
