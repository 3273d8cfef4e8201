package com.ellenia.direto.interfaces

import com.google.android.gms.auth.api.credentials.Credential

/**
 * Told about the saved-credential (Smart Lock) steps of a login; each screen handles the steps it
 * cares about.
 */
interface CredentialListener {

    /**
     * A saved credential was retrieved and can fill the form.
     */
    fun fillCredential(credential: Credential) {
    }

    /**
     * The login finished; the credential to save, if any.
     */
    fun onLoginCompleted(credential: Credential?) {
    }

    /**
     * The credential was stored after saveCredential asked for it.
     */
    fun onCredentialSaved(credential: Credential) {
    }

    /**
     * The user declined to store the credential.
     */
    fun onCredentialRejected(credential: Credential) {
    }
}
