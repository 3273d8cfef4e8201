package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.LoginFragment

/**
 * Fragment action that locks the form while the login request runs.
 */
internal object ShowLoginProgress : (LoginFragment) -> Unit {
    /**
     * It keeps no state, so one instance serves every login.
     */
    override fun invoke(view: LoginFragment) {
        view.showLoginProgress()
    }
}
