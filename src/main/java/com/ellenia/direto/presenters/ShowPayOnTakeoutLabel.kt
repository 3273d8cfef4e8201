/*
 * Sets the fragment's pay button text to the pay-on-takeout string.
 */
package com.ellenia.direto.presenters

import android.content.Context
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment

internal class ShowPayOnTakeoutLabel(private val context: Context) :
        (OnOrOfflinePaymentFragment) -> Unit {
  override fun invoke(view: OnOrOfflinePaymentFragment) {
    // The string comes from the stored context, not the fragment.
    view.setPayButtonText(context.getString(com.ellenia.marieMarieBakery.R.string.pay_on_takeout))
  }
}
