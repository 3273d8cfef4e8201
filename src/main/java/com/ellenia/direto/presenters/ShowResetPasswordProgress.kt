package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.LoginFragment

/**
 * Fragment action that locks the form while the reset-password request runs.
 */
internal object ShowResetPasswordProgress : (LoginFragment) -> Unit {
    /**
     * It keeps no state, so one instance serves every reset.
     */
    override fun invoke(view: LoginFragment) {
        view.showResetPasswordProgress()
    }
}
