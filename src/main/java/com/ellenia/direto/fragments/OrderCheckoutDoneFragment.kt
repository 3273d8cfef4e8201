package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import com.ellenia.marieMarieBakery.R

/**
 * The order just placed ("order_id", "store_encoded"), on the order screen with its back button
 * ("show_back"), telling the user it went through.
 */
class OrderCheckoutDoneFragment : OrderFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation: a restored fragment does not show the message again.
        if (savedInstanceState == null) {
            showSnackbar(R.string.success_order, null)
        }
    }
}
