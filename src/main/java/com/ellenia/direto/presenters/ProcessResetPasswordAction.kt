/*
 * Works like the login action. It is a deferred () -> Unit that takes the store name from the
 * presenter's loaded store, or else from AppSettings, starts the reset request and keeps its
 * Subscription in resetPasswordSubscription, replacing the one held before.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.utils.AppSettings
import rx.Subscriber

/**
 * Asks the store, once it is loaded, to send a reset link to the e-mail; the answer goes to
 * LoginPresenter.onGotResetPasswordResponse, a failed request to ProcessResetPasswordErrorAction.
 */
internal class ProcessResetPasswordAction(
    private val presenter: LoginPresenter,
    private val email: String
) : () -> Unit {

    override fun invoke() {
        val storeEncoded = presenter.basicStore?.encodedName ?: AppSettings.instance.storeEncoded ?: ""
        presenter.resetPasswordSubscription = DeliveryApplication.getInstance().webservices
            .resetPassword(AppSettings.instance.brand, storeEncoded, email, "")
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(object : Subscriber<ResetPasswordResponse>() {
                override fun onNext(response: ResetPasswordResponse) {
                    LoginPresenter.onGotResetPasswordResponse(presenter, response)
                }

                override fun onCompleted() {
                    // Reached only after a successful answer has gone through onNext. A failed
                    // request hides the loading in onError instead, because onCompleted does not
                    // follow onError.
                    presenter.withView { it.hideLoading() }
                }

                override fun onError(e: Throwable) {
                    // The error action is queued first, then the loading is hidden.
                    presenter.withView(ProcessResetPasswordErrorAction(presenter))
                    presenter.withView { it.hideLoading() }
                }
            })
    }
}
