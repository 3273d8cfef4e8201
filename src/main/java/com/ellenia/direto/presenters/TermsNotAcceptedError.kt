/*
 * Shows the must-accept-terms message on a SignUpFragment, resolving its text through the
 * presenter's app string resources when invoked.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.marieMarieBakery.R

class TermsNotAcceptedError(private val presenter: SignUpPresenter) : (SignUpFragment) -> Unit {
    override fun invoke(fragment: SignUpFragment) {
        fragment.setTermsError(presenter.app.getString(R.string.you_need_to_accept_the_terms))
    }
}
