package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.presenters.FillAdditionalUserInfoPresenter
import com.ellenia.marieMarieBakery.R

/**
 * The details of the user the backend still needs before an order (the "missing_fields" extra,
 * names separated by commas): the second-step form, filled with what the user has, closing with
 * RESULT_OK once they are given.
 */
class FillAdditionalUserInfoFragment : SignUpSecondStepFragment() {

    override fun createPresenter(): BasePresenter {
        return FillAdditionalUserInfoPresenter()
    }

    /**
     * Nothing here asks for the store's terms (the presenter takes no acceptance): their row is
     * not shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row is hidden after super has set up the second-step form.
        view.findViewById<View>(R.id.termsWrapper).visibility = View.GONE
    }

    /**
     * This is read on every access. "email,phone" gives both names; " phone" with a space matches
     * no name and counts as not missing. A missing extra gives an empty list, so hasMissingFields
     * returns false.
     */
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
