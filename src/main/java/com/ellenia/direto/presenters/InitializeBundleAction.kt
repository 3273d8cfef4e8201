package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.model.entity.User

/**
 * Fills the second step with what the user already has; the fields given are locked.
 */
internal class InitializeBundleAction(private val user: User) : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        // Missing values become empty text, so the fields show blank rather than "null".
        fragment.fillFields(user.email ?: "", user.phone ?: "", user.document ?: "", user.birthday ?: "")
    }
}
