/*
 * Receives every sign-up form field as a string, plus whether the terms were accepted.
 */
package com.ellenia.direto.interfaces.presenters

interface SignUpPresenterInterface {

    fun signUp(name: String, document: String, email: String, telephone: String,
               birthday: String, password: String, repeatPassword: String, accepted: Boolean)
}
