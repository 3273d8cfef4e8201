package com.ellenia.direto.interfaces

import com.google.android.gms.auth.api.credentials.Credential

/**
 * An activity that hosts the login screens and their saved-credential (Smart Lock) flow.
 */
interface LoginActivityInterface {

    /**
     * The authentication screen became visible, so the login flow can start.
     */
    fun onAuthenticationVisible()

    fun setCredentialListener(listener: CredentialListener)

    fun saveCredential(credential: Credential)

    fun finishLogin()

    fun setLoading(loading: Boolean)

    fun isLoading(): Boolean

    /**
     * Read back by isGoogleLoginDialogShown.
     */
    fun markGoogleLoginDialogShown()

    fun isGoogleLoginDialogShown(): Boolean

    /**
     * Stops saved credentials from signing the user in on their own.
     */
    fun disableAutoSignIn()
}
