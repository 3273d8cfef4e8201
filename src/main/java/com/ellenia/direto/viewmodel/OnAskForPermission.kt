package com.ellenia.direto.viewmodel

import android.view.View
import com.ellenia.direto.extensions.findActivity

/**
 * Runs once the location permission is granted from the brand screen: the stores are listed by
 * their distance from the device.
 */
class OnAskForPermission(private val viewModel: BrandViewModel?, private val view: View) : () -> Unit {

    override fun invoke() {
        // A view that no longer reaches an activity lists nothing.
        val activity = view.findActivity() ?: return
        viewModel?.listBrandSortedByLocation(activity)
    }
}
