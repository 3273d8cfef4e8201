/*
 * A function object that, when invoked with the payment methods fragment, shows the generic error
 * text from the presenter's context as a message.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.marieMarieBakery.R

internal class FinishOrderErrorAction(private val presenter: PaymentMethodsPresenter) : (PaymentMethodsFragment) -> Unit {
    override fun invoke(f: PaymentMethodsFragment) {
        f.showMessage(presenter.context.getString(R.string.generic_error))
    }

}
