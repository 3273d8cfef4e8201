/*
 * Fills in the terms-of-use line on the second sign-up step from a Store. With no legal terms URL
 * the whole terms wrapper is hidden. Otherwise a read-and-accept prompt is joined with a clickable
 * terms phrase and a period, and the wrapper is shown.
 */
package com.ellenia.direto.presenters

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ellenia.direto.extensions.makeClickable
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.fragments.TermsOfUseCallback
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.marieMarieBakery.R

class TermsLinkBinder(val store: Store) : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        val termsUrl = store.legalTermsUrl
        // Covers both a missing and an empty URL; the early return leaves the terms text unset.
        if (termsUrl.isNullOrEmpty()) {
            val layout: ConstraintLayout = fragment.requireView().findViewById(com.ellenia.direto.R.id.termsWrapper)
            layout.visibility = View.GONE
            return
        }

        // A click on the phrase goes to TermsOfUseCallback with this fragment and the URL.
        val fullText: CharSequence = fragment.getString(R.string.terms_of_use)
            .makeClickable(TermsOfUseCallback(fragment, termsUrl))
        val textBefore: CharSequence = fragment.getString(R.string.read_and_accept_the_terms)

        val text: DeliveryTextView = fragment.requireView().findViewById(com.ellenia.direto.R.id.terms)
        // TextUtils.concat keeps spans, so the clickable part of fullText survives the join.
        text.text = TextUtils.concat(textBefore, fullText, ".")

        val layout: ConstraintLayout = fragment.requireView().findViewById(com.ellenia.direto.R.id.termsWrapper)
        // Visibility is set on both branches, so the wrapper always matches the store given.
        layout.visibility = View.VISIBLE
    }
}
