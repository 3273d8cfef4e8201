package com.ellenia.direto.presenters

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.model.wrapper.LoginResponse

/**
 * Fragment actions and callbacks of AuthenticationPresenter's Facebook login.
 */
internal val showLoadingAction: (AuthenticationFragment) -> Unit = { it.showLoading() }

/**
 * This is the counterpart of showLoadingAction, run once the Facebook answer is in.
 */
internal val hideLoadingAction: (AuthenticationFragment) -> Unit = { it.hideLoading() }

/**
 * A Facebook user still missing details ("fail") completes them in the sign-up second step,
 * opened for result 10; AuthenticationFragment ends the login when it comes back OK.
 */
internal fun onGotFacebookLoginResponseAction(response: LoginResponse): (AuthenticationFragment) -> Unit = { fragment ->
    val user = response.data?.user
    if (user != null) {
        // With no user in the answer nothing opens and the login stays where it is. The 10 must
        // match the code AuthenticationFragment checks when the step returns.
        fragment.startActivityForResult(IntentsFactory.createSignUpSecondStepIntentIntent(fragment.context, user), 10)
    }
}

/**
 * The Facebook user is saved: the login ends as one with no credential to keep.
 */
internal fun saveLoggedUserCallback(presenter: AuthenticationPresenter): () -> Unit = {
    presenter.withView { it.onCredentialCancelled() }
}
