/*
 * Function object that, given the address step fragment, shows the generic error text loaded
 * through the presenter's app.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.marieMarieBakery.R

internal class ConfirmationGenericErrorAction internal constructor(private val presenter: AddressSecondStepPresenter) : (AddressSecondStepFragment) -> Unit {
  override fun invoke(view: AddressSecondStepFragment) {
    view.showError(presenter.app.getString(R.string.generic_error))
  }
}
