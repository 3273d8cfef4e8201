package com.ellenia.direto.fragments

import android.view.View

/**
 * Opens the rewards and vouchers screen to pick a benefit for the cart.
 */
internal class AddPromotionClickListener(private val fragment: ReviewOrderFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // false is passed on to onClickRedeemRewards as it stands; the tapped view is not read.
        fragment.onClickRedeemRewards(false)
    }
}
