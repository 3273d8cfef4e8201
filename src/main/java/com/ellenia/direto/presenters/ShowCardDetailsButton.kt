/*
 * Switches the payment fragment to the no-saved-cards state. It clears cardsPresent, shows the
 * title and the static card preview, hides the card-selection group and relabels the main button
 * to ask for card details.
 */
package com.ellenia.direto.presenters

import android.view.View
import androidx.constraintlayout.widget.Group
import com.ellenia.direto.R
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.RoundCornersButton

internal class ShowCardDetailsButton private constructor(): (OnOrOfflinePaymentFragment) -> Unit {
  override fun invoke(view: OnOrOfflinePaymentFragment) {
    view.cardsPresent = false
    view.requireView().findViewById<DeliveryTextView>(R.id.title).visibility = View.VISIBLE
    view.requireView().findViewById<View>(R.id.cardPreview).visibility = View.VISIBLE
    view.requireView().findViewById<Group>(R.id.select_card_group).visibility = View.GONE
    view.requireView().findViewById<RoundCornersButton>(R.id.insert_card_details_btn).text =
            view.getString(com.ellenia.marieMarieBakery.R.string.insert_card_details)
  }

  companion object {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    val instance = ShowCardDetailsButton()
  }
}
