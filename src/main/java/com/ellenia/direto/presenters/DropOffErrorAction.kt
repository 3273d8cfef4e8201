/*
 * Shows the cart-not-found error on the review order fragment, reading the message from the
 * presenter's context rather than the fragment's.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.marieMarieBakery.R

internal class DropOffErrorAction(val presenter: ReviewOrderPresenter) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.showError(presenter.context.getString(R.string.couldnt_find_your_cart))
    }
}
