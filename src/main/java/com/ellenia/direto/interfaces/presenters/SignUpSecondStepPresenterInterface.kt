package com.ellenia.direto.interfaces.presenters

/**
 * Completes a login whose user data is incomplete.
 */
interface SignUpSecondStepPresenterInterface {

    /**
     * Supplies the user data the login lacked, with the terms acceptance.
     */
    fun finishLogin(email: String, telephone: String, document: String, birthday: String,
                    acceptedTerms: Boolean)
}
