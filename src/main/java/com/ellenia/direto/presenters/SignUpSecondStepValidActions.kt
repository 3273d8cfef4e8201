package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment

/**
 * Fragment actions of the second step that clear a field's error once the field is valid; an
 * empty message clears the error without unlocking the field.
 */
internal object EmailValidAction : (SignUpSecondStepFragment) -> Unit {
    /**
     * These objects keep no state, so the same instance serves every check.
     */
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.setEmailError("")
    }
}

internal object TelephoneValidAction : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.setTelephoneError("")
    }
}

internal object DocumentValidAction : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.setDocumentError("")
    }
}

internal object BirthdayValidAction : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.setBirthdayError("")
    }
}

internal object TermsValidAction : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        // Terms clear with null, while the text fields clear with an empty message.
        fragment.setTermsError(null)
    }
}
