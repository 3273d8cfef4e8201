/*
 * Tells the user that the delivery fee changed. A dialog shows the previous and current fees, and
 * applying the change runs an ApplyDeliveryFeeAction built from this action, which carries the
 * parent step and address.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.DeliveryFeeChangeApplier
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.marieMarieBakery.R

internal class ShowDeliveryFeeChangedAction(val parent: CheckAddressNextStep, val previousFee: String, val currentFee: String, val address: Address) :
        (ReviewOrderFragment) -> Unit {
    override fun invoke(fragment: ReviewOrderFragment) {
        val callback = ApplyDeliveryFeeAction(this)
        fragment.context?.also { context ->
            val message = fragment.getString(R.string.delivery_fee_has_changed_to, previousFee, currentFee)
            DialogHelper.showDeliveryFeeHasChangedDialog(context, message, DeliveryFeeChangeApplier(callback))
        }
    }
}
