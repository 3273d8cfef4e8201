/*
 * Prints the failure's stack trace, then shows the cart-not-found message taken from the context
 * of the LoadDropOffStep parent's presenter.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.marieMarieBakery.R

internal class ShowCartNotFoundAction(val parent: LoadDropOffStep, val error: Throwable) : (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        error.printStackTrace()
        fragment.showError(parent.presenter.context.getString(R.string.couldnt_find_your_cart))
    }
}
