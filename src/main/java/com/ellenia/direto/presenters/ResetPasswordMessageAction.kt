package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.direto.model.wrapper.ResetPasswordResponse

/**
 * Fragment action that shows the backend's message about a reset that was not done.
 */
internal class ResetPasswordMessageAction(private val response: ResetPasswordResponse)
    : (LoginFragment) -> Unit {

    override fun invoke(view: LoginFragment) {
        // The backend's text is shown as it comes.
        view.showError(response.message)
    }
}
