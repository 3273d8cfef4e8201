/*
 * Shows the network error message, reading it from the presenter reached through the outer step of
 * the CheckAddressNextStep parent.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.marieMarieBakery.R

internal class ShowNetworkErrorAction(val parent: CheckAddressNextStep) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.showError(parent.outer.presenter.context.getString(R.string.generic_network_error))
    }
}
