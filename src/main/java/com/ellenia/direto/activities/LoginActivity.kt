/*
 * Passes the login screen's LoginActivityInterface calls on to a LoginActivityDelegate and keeps
 * two flags of its own. onCreate creates the delegate. From then on the delegate receives every
 * activity result, the start of login once the authentication fragment is visible, the credential
 * listener and the credentials to handle. It is released in onDestroy before super.onDestroy runs.
 * The loading flag is mirrored onto the first AuthenticationFragment found among the fragment
 * manager's fragments. finishLogin and finish both set RESULT_OK, so the caller sees success
 * whether login ends through the interface or the screen simply closes while the user is logged
 * in.
 */
package com.ellenia.direto.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.LoginActivityDelegate
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.auth.api.credentials.Credential

/**
 * The login and sign-up screen opened over another screen (cart, saved addresses, promotions):
 * it shows AuthenticationFragment with the intent's extras and closes with RESULT_OK once the
 * user is logged in.
 */
class LoginActivity : DeliveryActivity(), LoginActivityInterface {

    /**
     * Kept here, so isLoading still answers when no AuthenticationFragment is attached to show or
     * hide the spinner.
     */
    private var mIsLoading = false
    /**
     * Only markGoogleLoginDialogShown sets this and nothing clears it, so the dialog counts as
     * shown for the life of this instance.
     */
    private var alreadyShowedGoogleLoginDialog = false

    /**
     * Assigned in onCreate, and every interface method below goes through it, so none of them may
     * run before onCreate.
     */
    private lateinit var mLoginActivityDelegate: LoginActivityDelegate

    override fun getFragmentName(): String {
        return AuthenticationFragment::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoginActivityDelegate = LoginActivityDelegate(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mLoginActivityDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        mLoginActivityDelegate.release()
        super.onDestroy()
    }

    override fun onAuthenticationVisible() {
        mLoginActivityDelegate.startLogin()
    }

    override fun setCredentialListener(listener: CredentialListener) {
        mLoginActivityDelegate.setCredentialListener(listener)
    }

    override fun saveCredential(credential: Credential) {
        mLoginActivityDelegate.handleCredential(credential)
    }

    override fun finishLogin() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The flag is stored first, then the fragment's loading view is shown or hidden; with no
     * AuthenticationFragment attached, only the flag changes.
     */
    override fun setLoading(loading: Boolean) {
        mIsLoading = loading
        val fragment = supportFragmentManager.fragments
                .filterIsInstance<AuthenticationFragment>()
                .firstOrNull()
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

    override fun disableAutoSignIn() {
        mLoginActivityDelegate.runWhenReady { }
    }

    override fun finish() {
        // a login ended by its own screen (a sign-up closes it with finish alone) hands back OK too
        if (UserRepository.isLoggedIn()) setResult(Activity.RESULT_OK)
        super.finish()
        // An enter animation of 0 leaves the screen underneath unanimated while this one slides
        // down.
        overridePendingTransition(0, R.anim.bottom_down)
    }
}
