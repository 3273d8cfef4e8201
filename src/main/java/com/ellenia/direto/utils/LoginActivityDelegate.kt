package com.ellenia.direto.utils

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.repositories.UserRepository
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import timber.log.Timber

/**
 * The saved-credential (Google Smart Lock) part of a login activity: it offers the user's saved
 * e-mail and password to the login screen, saves the credential of a finished login, and turns
 * automatic sign-in off at logout. Without Play services on the device each step ends as if the
 * user had declined it.
 */
class LoginActivityDelegate(private val activity: AppCompatActivity) {

    /**
     * The screens of the login (the login and the sign-up tabs), one of each kind: a saved
     * credential fills each of them, so the login tab logs in with it.
     */
    private val listeners = mutableListOf<CredentialListener>()

    /**
     * The credential whose save waits on the user's answer to Smart Lock's dialog.
     */
    private var pendingCredential: Credential? = null

    /**
     * Built on first use, which comes only after the Play services check passed.
     */
    private val client: CredentialsClient by lazy { Credentials.getClient(activity) }

    private val loginActivity: LoginActivityInterface
        get() = activity as LoginActivityInterface

    /**
     * Checked on every access, never cached.
     */
    private val isPlayServicesAvailable: Boolean
        get() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS

    fun setCredentialListener(listener: CredentialListener) {
        // One listener per class, so a recreated screen replaces its older instance instead of
        // being filled twice.
        listeners.removeAll { it.javaClass == listener.javaClass }
        listeners.add(listener)
    }

    /**
     * Asks Smart Lock for a saved credential of a guest, once per activity: one found fills the
     * login form, and when the user has to choose one, Smart Lock's picker is shown.
     */
    fun startLogin() {
        if (UserRepository.isLoggedIn() || loginActivity.isGoogleLoginDialogShown() || !isPlayServicesAvailable) {
            return
        }
        val request = CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build()
        client.request(request).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Iterates a copy, so a listener may register, or the delegate be released, while
                // credentials are filled.
                task.result?.credential?.let { credential -> listeners.toList().forEach { it.fillCredential(credential) } }
                return@addOnCompleteListener
            }
            val exception = task.exception
            // Checked again when the answer arrives, so overlapping requests show the picker at
            // most once.
            if (exception is ResolvableApiException && exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED
                    && !loginActivity.isGoogleLoginDialogShown()) {
                loginActivity.markGoogleLoginDialogShown()
                resolve(exception, REQUEST_READ)
            } else {
                Timber.d(exception, "No saved credential")
            }
        }
    }

    /**
     * Saves the credential of a finished login; the listener hears whether it was saved, then the
     * login ends.
     */
    fun handleCredential(credential: Credential) {
        if (!isPlayServicesAvailable) {
            onSaveAnswered(credential, false)
            return
        }
        // Every path ends in onSaveAnswered, so the login finishes only once the save is answered.
        client.save(credential).addOnCompleteListener { task ->
            val exception = task.exception
            when {
                task.isSuccessful -> onSaveAnswered(credential, true)
                // Smart Lock asks the user first
                exception is ResolvableApiException -> {
                    // Held until onActivityResult with REQUEST_SAVE, or until the dialog fails to
                    // show.
                    pendingCredential = credential
                    resolve(exception, REQUEST_SAVE)
                }
                else -> onSaveAnswered(credential, false)
            }
        }
    }

    /**
     * The activity must forward its results here. Other request codes are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A cancelled picker fills nothing and does not finish the login.
            REQUEST_READ -> if (resultCode == Activity.RESULT_OK) {
                data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.let { credential -> listeners.toList().forEach { it.fillCredential(credential) } }
            }
            // Ignored when no save is pending, e.g. after release(). Cleared before the callbacks,
            // so the save is answered once.
            REQUEST_SAVE -> pendingCredential?.let {
                pendingCredential = null
                onSaveAnswered(it, resultCode == Activity.RESULT_OK)
            }
        }
    }

    /**
     * Turns Smart Lock's automatic sign-in off (so a logged-out user is not signed in again), then
     * runs the action, whatever Play services answered.
     */
    fun runWhenReady(action: () -> Unit) {
        if (!isPlayServicesAvailable) {
            action()
            return
        }
        // Runs on success and on failure alike.
        client.disableAutoSignIn().addOnCompleteListener { action() }
    }

    /**
     * For when the activity goes away. A save answered afterwards finds nothing pending and
     * finishes nothing.
     */
    fun release() {
        listeners.clear()
        pendingCredential = null
    }

    private fun onSaveAnswered(credential: Credential, saved: Boolean) {
        if (saved) {
            listeners.toList().forEach { it.onCredentialSaved(credential) }
        } else {
            listeners.toList().forEach { it.onCredentialRejected(credential) }
        }
        // Runs after the listeners, whether the credential was saved or not.
        loginActivity.finishLogin()
    }

    private fun resolve(exception: ResolvableApiException, requestCode: Int) {
        try {
            exception.startResolutionForResult(activity, requestCode)
        } catch (e: Exception) {
            Timber.e(e, "Could not show Smart Lock's dialog")
            // A failed picker is only logged. A failed save dialog still ends the login as
            // rejected.
            if (requestCode == REQUEST_SAVE) {
                pendingCredential?.let {
                    pendingCredential = null
                    onSaveAnswered(it, false)
                }
            }
        }
    }

    companion object {
        /**
         * Distinct codes tell the picker's result from the save dialog's in onActivityResult.
         */
        private const val REQUEST_READ = 9001
        private const val REQUEST_SAVE = 9002
    }
}
