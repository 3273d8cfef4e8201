/*
 * A no-argument callable that sets the review-order title on the fragment's toolbar. It then
 * installs that toolbar as the activity's support action bar.
 */
package com.ellenia.direto.fragments

import androidx.appcompat.widget.Toolbar
import com.ellenia.marieMarieBakery.R

private class SetupToolbarAction(private val fragment: ReviewOrderFragment) : () -> Unit {
    override fun invoke() {
        val toolbar = fragment.requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = fragment.resources.getString(R.string.review_order_fragment_title)
        fragment.appCompatActivity.setSupportActionBar(fragment.requireView().findViewById(R.id.toolbar))
    }
}
