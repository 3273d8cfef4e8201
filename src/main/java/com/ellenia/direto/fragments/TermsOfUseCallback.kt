/*
 * When invoked, opens the given URL in a toolbar web-view screen whose title is the store terms
 * string.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.marieMarieBakery.R

class TermsOfUseCallback(
        private val fragment: SignUpSecondStepFragment,
        private val url: String
) : () -> Unit {

    override fun invoke() {
        val intent = IntentsFactory.createToolbarWebViewIntent(
                fragment.activity,
                url,
                fragment.getString(R.string.store_terms_and_policies)
        )
        fragment.activity?.startActivity(intent)
    }
}
