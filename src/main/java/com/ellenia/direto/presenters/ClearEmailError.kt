package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.LoginFragment

/**
 * Fragment action that clears the e-mail error once the e-mail is valid.
 */
internal object ClearEmailError : (LoginFragment) -> Unit {
    /**
     * As an object, one stateless instance serves every call.
     */
    override fun invoke(view: LoginFragment) {
        view.clearEmailError()
    }
}
