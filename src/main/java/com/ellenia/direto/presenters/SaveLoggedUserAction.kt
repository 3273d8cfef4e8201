package com.ellenia.direto.presenters

/**
 * Runs once the logged user is saved: the login screen ends the login (saving the credential
 * typed, if any); the second step of a sign-up closes with RESULT_OK.
 */
internal class SaveLoggedUserAction private constructor(private val action: () -> Unit) : () -> Unit {

    /**
     * The credential is read when the action runs, not when it is built.
     */
    constructor(presenter: LoginPresenter) : this({
        presenter.withView {
            it.hideLoading()
            it.onLoginCompleted(presenter.credential)
        }
    })

    constructor(presenter: SignUpSecondStepPresenter) : this({
        // The sign-up step only closes with its result.
        presenter.withView { it.finishWithResult() }
    })

    override fun invoke() {
        action()
    }
}
