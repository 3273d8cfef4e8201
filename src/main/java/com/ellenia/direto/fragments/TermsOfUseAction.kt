/*
 * The click action for the sign-up terms link: it opens the URL in a toolbar web view titled with
 * the store terms string.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.marieMarieBakery.R

class TermsOfUseAction(private val fragment: SignUpFragment, private val url: String) : () -> Unit {

    override fun invoke() {
        val intent = IntentsFactory.createToolbarWebViewIntent(fragment.activity, url, fragment.getString(R.string.store_terms_and_policies))
        fragment.activity?.startActivity(intent)
    }
}
