/*
 * Sends a Facebook access token to the delivery web service with the configured brand and, when
 * set, the store identifier, then acts on the reply. The loading indicator is shown before the
 * request and hidden on completion or error. A "success" reply saves the user and access token
 * through the user repository, a "fail" reply goes to a view action, and a non-success status or a
 * network error shows a toast and logs out of the Facebook SDK session. The request's subscription
 * is kept so onDestroy can unsubscribe it.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils
import com.ellenia.marieMarieBakery.R
import com.facebook.login.LoginManager
import com.google.gson.JsonObject
import rx.Subscriber
import rx.Subscription

class AuthenticationPresenter : SimplePresenter<AuthenticationFragment>() {

    /**
     * Only the most recently started login request is held here, because each processFacebookLogin
     * call overwrites it.
     */
    private var subscription: Subscription? = null
    private val userRepository by lazy {
        UserRepository()
    }

    override fun onDestroy() {
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }
        super.onDestroy()
    }

    fun processFacebookLogin(facebookToken: String) {
        withView(showLoadingAction)

        val args = JsonObject()

        val brandEncoded = AppSettings.instance.brand
        args.addProperty("brand_encoded", brandEncoded)

        val storeEncoded = AppSettings.instance.storeEncoded
        // When the setting is null, the key is left out of the request body instead of being sent
        // as a JSON null.
        if (storeEncoded != null) {
            args.addProperty("store_encoded", storeEncoded)
        }

        // The returned subscription is stored before any callback runs, which lets onDestroy
        // cancel a request that is still pending.
        subscription = DeliveryApplication.getInstance().webservices
            .facebookLogin(facebookToken, Utils.loginDescription(), args)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(object : Subscriber<LoginResponse>() {
                override fun onNext(response: LoginResponse) {
                    onGotFacebookLoginResponse(this@AuthenticationPresenter, response)
                }

                override fun onCompleted() {
                    withView(hideLoadingAction)
                }

                // Failure ends the Facebook session, just as a non-success status does in
                // onGotFacebookLoginResponse.
                override fun onError(e: Throwable) {
                    withView { it.showToast(app.getString(R.string.generic_network_error)) }
                    withView(hideLoadingAction)
                    LoginManager.getInstance().logOut()
                }
            })
    }

    companion object {

        /**
         * The presenter is passed in explicitly. The !! on data, user, token and accessToken throw
         * if a Success reply lacks them, and a status other than "success" or "fail" is ignored.
         */
        private fun onGotFacebookLoginResponse(presenter: AuthenticationPresenter, response: LoginResponse) {
            if (response.statusType == BaseResponseOld.Status.Success) {
                if ("success" == response.data!!.status) {
                    presenter.userRepository.saveUser(
                        response.data!!.user!!,
                        response.data!!.token!!.accessToken!!,
                        saveLoggedUserCallback(presenter)
                    )
                } else if ("fail" == response.data!!.status) {
                    presenter.withView(onGotFacebookLoginResponseAction(response))
                }
            } else {
                presenter.withView { it.showToast(presenter.app.getString(R.string.facebook_log_in_failed)) }
                LoginManager.getInstance().logOut()
            }
        }
    }
}
