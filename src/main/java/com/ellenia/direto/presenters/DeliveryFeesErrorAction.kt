/*
 * Shows the generic error message on the delivery fees map screen. The view and app come from the
 * callback's presenter, and the call throws if that view is null.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.marieMarieBakery.R

internal class DeliveryFeesErrorAction(private val callback: RequestDeliveryFeesCallback) : ViewAction<DeliveryFeesMapFragment> {
    override operator fun invoke(fragment: DeliveryFeesMapFragment) {
        (callback.presenter.view!! as DeliveryFeesMapFragment).showMessage(callback.presenter.app.getString(R.string.generic_error))
    }
}
