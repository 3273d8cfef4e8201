package com.ellenia.direto.activities

import android.view.Window
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.BaseFragment
import com.ellenia.marieMarieBakery.R

/**
 * Hosts the card screens (NewCardFragment, CardSelectedFragment), whose card preview comes in as
 * a shared element. The new-card form takes the back key itself, a field at a time.
 */
class CardDetailsActivity : DeliveryActivity() {

    override fun initialize() {
        // Content transitions must be requested before any content is set, or requestFeature
        // throws.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // When the fragment's view model takes the back press, for example to step back one field,
        // the activity stays open.
        if (fragment is BaseFragment<*, *> && fragment.viewModel.handleBackPress()) {
            return
        }
        super.onBackPressed()
    }
}
