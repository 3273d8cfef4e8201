/*
 * Packs the login request into a function object that the presenter can run later, once its store
 * is known. The request goes to the presenter's loaded store name, or else to the one kept in
 * AppSettings, and its Subscription is kept on the presenter in loginSubscription.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils
import rx.Subscriber

/**
 * Sends the e-mail and password to the store once it is loaded; the answer goes to
 * LoginPresenter.onGotLoginResponse, a failed request to ProcessLoginErrorAction.
 */
internal class ProcessLoginAction(
    private val presenter: LoginPresenter,
    private val email: String,
    private val password: String
) : () -> Unit {

    override fun invoke() {
        val storeEncoded = presenter.basicStore?.encodedName ?: AppSettings.instance.storeEncoded ?: ""
        // Assigning here replaces whatever subscription loginSubscription held before.
        presenter.loginSubscription = DeliveryApplication.getInstance().webservices
            .login(AppSettings.instance.brand, storeEncoded, email, password, Utils.loginDescription())
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(object : Subscriber<LoginResponse>() {
                override fun onNext(response: LoginResponse) {
                    LoginPresenter.onGotLoginResponse(presenter, response)
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // The error action is queued before the loading is hidden. Rx never calls
                    // onCompleted after onError, so on a failed request this is where the loading
                    // gets hidden.
                    presenter.withView(ProcessLoginErrorAction(presenter))
                    presenter.withView { it.hideLoading() }
                }
            })
    }
}
