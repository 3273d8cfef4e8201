/*
 * Shows the generic network error message on the login view, using the presenter's app to read the
 * string.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.marieMarieBakery.R

internal class ProcessResetPasswordErrorAction(private val presenter: LoginPresenter)
    : (LoginFragment) -> Unit {

    override fun invoke(view: LoginFragment) {
        view.showError(presenter.app.getString(R.string.generic_network_error))
    }
}
