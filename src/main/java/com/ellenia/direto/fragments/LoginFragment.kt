/*
 * Runs the login form through LoginPresenter. setupViews wires the button, the keyboard's done
 * action and the reset link to the presenter, and registers the fragment with the host activity as
 * its credential listener. The presenter answers through the public error, progress and completion
 * methods. showLoading and hideLoading lock and unlock all four inputs together. On success,
 * onLoginCompleted broadcasts the login, sets the activity result, refreshes the settings, logs a
 * "done" event and then hands control back to the activity.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.LoginPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.auth.api.credentials.Credential
import kotlinx.android.synthetic.main.fragment_login.*

/**
 * The "already have an account" tab: log in with e-mail and password, or have a reset link sent to
 * the e-mail. A credential saved in Smart Lock fills the form and logs in at once.
 */
class LoginFragment : BasePresenterFragment(), CredentialListener {

    // Screen the login was opened from, sent with every analytics event. It is set in
    // onCreateView.
    private var fromScreen: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments ?: Bundle()
        // With no arguments or no "from" key, the value becomes "tab_bar". The no-parameter branch
        // of trackAuthEvent is taken only when the argument is given as an empty string.
        fromScreen = arguments.getString("from", "tab_bar")
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return LoginPresenter()
    }

    override fun setupViews() {
        login_button.tintBackground(AppSettings.instance.color)
        login_button.setOnClickListener { submitLogin() }
        // Returning true for IME_ACTION_DONE consumes the action, so the system does not handle it
        // as well. Any other action is left to the system.
        password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitLogin()
                true
            } else {
                false
            }
        }
        // The e-mail is sent exactly as typed, with no trimming here.
        reset_password.setOnClickListener {
            (presenter as LoginPresenter).resetPassword(email.text.toString())
        }
        (activity as LoginActivityInterface).setCredentialListener(this)
    }

    private fun submitLogin() {
        // The keyboard is hidden first, and then the raw field texts go to the presenter.
        activity?.hideKeyboard()
        (presenter as LoginPresenter).login(email.text.toString(), password.text.toString())
    }

    fun showEmailError(error: String) {
        email_wrapper.error = error
    }

    fun clearEmailError() {
        email_wrapper.error = null
    }

    fun showPasswordError(error: String) {
        password_wrapper.error = error
    }

    fun clearPasswordError() {
        password_wrapper.error = null
    }

    /**
     * The form stays locked until the answer comes.
     */
    fun showLoginProgress() {
        showLoading()
    }

    fun showResetPasswordProgress() {
        showLoading()
    }

    // The reset request uses this too, so either request disables the reset link and the login
    // button alike.
    override fun showLoading() {
        setFieldsEnabled(false)
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        setFieldsEnabled(true)
        progressBar?.visibility = View.GONE
    }

    // Enables only the button and leaves the other inputs as they are.
    fun enableLoginButton() {
        login_button?.isEnabled = true
    }

    // The null-safe calls make this do nothing once the synthetic views are gone, for example when
    // an answer arrives after the view is destroyed.
    private fun setFieldsEnabled(enabled: Boolean) {
        email?.isEnabled = enabled
        password?.isEnabled = enabled
        reset_password?.isEnabled = enabled
        login_button?.isEnabled = enabled
    }

    override fun fillCredential(credential: Credential) {
        email?.setText(credential.id)
        // A credential with no password only fills in the e-mail; the login starts only when both
        // values are known.
        val savedPassword = credential.password ?: return
        password?.setText(savedPassword)
        (presenter as LoginPresenter).login(credential.id, savedPassword)
    }

    override fun onLoginCompleted(credential: Credential?) {
        // The broadcast goes out before the activity is told to save or finish, so listeners hear
        // of the login first.
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("broadcast_login"))
        requireActivity().setResult(Activity.RESULT_OK)
        FlutterHelper.instance.updateSettings()
        trackAuthEvent("done")
        // The activity saves the credential and ends the login; without one it ends it at once.
        if (credential != null) {
            (activity as LoginActivityInterface).saveCredential(credential)
        } else {
            (activity as LoginActivityInterface).finishLogin()
        }
    }

    // The "from" parameter is added only for a non-empty screen name.
    private fun trackAuthEvent(action: String) {
        if (fromScreen.isNotEmpty()) {
            analytics().logEvent("auth", action, mapOf("from" to fromScreen))
        } else {
            analytics().logEvent("auth", action)
        }
    }
}
