/*
 * Pushes a Promotions update into a PromotionsViewModel. With neither a loyalty program nor a
 * coupon, it shows the empty state and stops. Otherwise it fills in the loyalty description and
 * snack bar, or hides the loyalty program when there is none. It then publishes the promotions and
 * refreshes the state.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.viewmodel.data.LoyaltyProgramSnackBarData
import com.ellenia.marieMarieBakery.R

internal class PromotionsObserver<T>(private val viewModel: PromotionsViewModel) : Observer<Any> {

    override fun onChanged(promotions: Any?) {
        // The cast lets null through; any other non-Promotions value throws ClassCastException.
        promotions as Promotions?

        if (promotions?.loyaltyProgram == null && promotions?.coupon == null) {
            viewModel.showEmptyState()
            return
        }

        // Here promotions is non-null, because a null value passes both null checks above and
        // returns early.
        promotions!!.loyaltyProgram?.let {
            // A missing text becomes empty and a missing flag becomes false; the snack bar wording
            // is built from this stored description.
            viewModel.loyaltyDescription = it.benefitHighlightText ?: ""
            viewModel.showLoyaltyProgramProgress = it.shouldShowBenefitHighlightText ?: false

            viewModel.showLoyaltyProgramSnackBar(LoyaltyProgramSnackBarData(
                    icon = it.iconResId,
                    description = BaseViewModel.app
                            .getString(
                                    R.string.wow_x,
                                    viewModel.loyaltyDescription
                            )
            ))
        } ?: run {
            viewModel.showPromotions()
            viewModel.hideLoyaltyProgram()
            viewModel.showLoyaltyProgramProgress = false
        }

        viewModel.promotionsData.postValue(promotions)
        viewModel.refreshState()
    }
}
