/*
 * A function object that, when invoked with the payment methods fragment, shows the
 * pay_on_delivery_with text from the presenter's context as a warning.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.marieMarieBakery.R

internal class PayOnDeliveryWithAction(private val presenter: PaymentMethodsPresenter) :
    (PaymentMethodsFragment) -> Unit {
    override fun invoke(f: PaymentMethodsFragment) {
        f.showWarning(presenter.context.getString(R.string.pay_on_delivery_with))
    }
}
