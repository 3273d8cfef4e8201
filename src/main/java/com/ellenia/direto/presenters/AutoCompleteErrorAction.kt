/*
 * Handles a failed autocomplete lookup as a fragment action: given the fragment, it shows the
 * generic network error text, then hides the loading indicator.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.marieMarieBakery.R

internal class AutoCompleteErrorAction internal constructor(presenter: MyStreetPresenter) : (MyStreetFragment) -> Unit {
    private val presenter: MyStreetPresenter = presenter

    override fun invoke(fragment: MyStreetFragment) {
        fragment.showError(presenter.app.getString(R.string.generic_network_error))
        fragment.hideLoading()
    }

}
