package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.LoginFragment

/**
 * Fragment action that clears the password error once the password is valid.
 */
internal object ClearPasswordError : (LoginFragment) -> Unit {
    /**
     * As an object, one stateless instance serves every call.
     */
    override fun invoke(view: LoginFragment) {
        view.clearPasswordError()
    }
}
