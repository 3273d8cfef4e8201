package com.ellenia.direto.fragments

import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.presenters.FillAdditionalUserInfoPresenter

/**
 * The details of the user the backend still needs before an order (the "missing_fields" extra,
 * names separated by commas): the second-step form, filled with what the user has, closing with
 * RESULT_OK once they are given.
 */
class FillAdditionalUserInfoFragment : SignUpSecondStepFragment() {

    override fun createPresenter(): BasePresenter {
        return FillAdditionalUserInfoPresenter()
    }

    private val missingFields: List<String>
        get() = arguments?.getString("missing_fields").orEmpty().split(",").filter { it.isNotBlank() }

    /**
     * Whether the user still lacks one of the details asked for.
     */
    fun hasMissingFields(user: User): Boolean = missingFields.any { field ->
        when (field) {
            "email" -> user.email.isNullOrBlank()
            "telephone", "phone", "tel1" -> user.phone.isNullOrBlank()
            "document" -> user.document.isNullOrBlank()
            "birthday" -> user.birthday.isNullOrBlank()
            else -> false
        }
    }
}
