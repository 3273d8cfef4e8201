/*
 * Hosts the store screen, StoreParentFragment, and acts as the LoginActivityInterface for the
 * login flow, handing most calls to a LoginActivityDelegate. The delegate is a lateinit built
 * after super.onCreate, so any interface call made before that throws. Saving a credential,
 * finishing login and disabling auto sign-in each look up the StoreParentFragment in
 * supportFragmentManager and reload or reset it. Loading state is kept in mIsLoading and mirrored
 * on the AuthenticationFragment nested in that fragment.
 */
package com.ellenia.direto.activities

import android.content.Intent
import android.os.Bundle
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.helpers.WebserviceHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.presenters.StoreParentPresenter
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.LoginActivityDelegate
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.credentials.Credential
import com.ellenia.marieMarieBakery.R

class StoreActivity : DeliveryActivity(), LoginActivityInterface {

    var mIsLoading: Boolean = false
    /**
     * Starts false and only ever becomes true, and it is not saved in a Bundle, so a recreated
     * activity starts from false again.
     */
    var alreadyShowedGoogleLoginDialog = false


    override fun getFragmentName(): String {
        return StoreParentFragment::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebserviceHelper.handleIntent(intent)
        mLoginActivityDelegate = LoginActivityDelegate(this)
    }

    private lateinit var mLoginActivityDelegate: LoginActivityDelegate

    override fun onAuthenticationVisible() {
        mLoginActivityDelegate.startLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mLoginActivityDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        mLoginActivityDelegate.release()
        super.onDestroy()
    }

    override fun saveCredential(credential: Credential) {
        (supportFragmentManager.fragments
                .first { it is StoreParentFragment } as StoreParentFragment).reload()
        mLoginActivityDelegate.handleCredential(credential)
    }

    override fun setCredentialListener(listener: CredentialListener) {
        mLoginActivityDelegate.setCredentialListener(listener)
    }

    override fun setLoading(loading: Boolean) {
        mIsLoading = loading
        // Walks from StoreParentFragment to its child AuthenticationFragment with safe calls, so
        // if either is absent the flag still changes but no spinner is shown or hidden.
        val fragment = supportFragmentManager.fragments
                .filterIsInstance<StoreParentFragment>()
                .firstOrNull()
                ?.childFragmentManager?.fragments
                ?.filterIsInstance<AuthenticationFragment>()
                ?.firstOrNull()
        if (loading) {
            fragment?.showLoading()
        } else {
            fragment?.hideLoading()
        }
    }

    override fun isLoading(): Boolean = mIsLoading
    override fun markGoogleLoginDialogShown() {
        alreadyShowedGoogleLoginDialog = true
    }

    override fun isGoogleLoginDialogShown(): Boolean = alreadyShowedGoogleLoginDialog
    override fun finishLogin() {
        (supportFragmentManager.fragments
                .first { it is StoreParentFragment } as StoreParentFragment).apply {
                    reload()
                }
    }

    override fun disableAutoSignIn() {
        // The reset waits until the delegate is ready, then logs out of Facebook, clears the
        // stored user and session, registers the presenter's observer again on the current store's
        // orders and returns to the first tab.
        mLoginActivityDelegate.runWhenReady {
            val fragment = supportFragmentManager
                    .fragments
                    .first { it is StoreParentFragment } as StoreParentFragment
            // The cast throws ClassCastException if the fragment's presenter is not a
            // StoreParentPresenter.
            val presenter = fragment.presenter as StoreParentPresenter
            val manager = LoginManager.getInstance()
            manager.logOut()
            UserRepository
                    .clearUser(presenter.user)
            presenter.clearSession()
            val repository = presenter.orderRepository
            repository.ordersOf(AppSettings.instance.storeId)
                    .register(presenter.observer)
            presenter.selectTab(0)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_down)
    }


}
