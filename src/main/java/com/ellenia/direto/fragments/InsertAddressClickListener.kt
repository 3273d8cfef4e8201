package com.ellenia.direto.fragments

import android.view.View

/**
 * The insert-address bar's button: asks for the delivery address.
 */
internal class InsertAddressClickListener(private val fragment: MenuFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The tapped view is not read; the view model decides what happens next.
        fragment.viewModel.changeOrderType()
    }
}
