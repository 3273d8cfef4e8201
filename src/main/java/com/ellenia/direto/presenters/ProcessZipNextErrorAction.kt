package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.marieMarieBakery.R

/**
 * Shows a generic error message when a received lookup result cannot be used.
 */
internal class ProcessZipNextErrorAction (
        private val subscriber: ProcessZipSubscriber
) : (ZipCodeFragment) -> Unit {
    override fun invoke(view: ZipCodeFragment) {
        view.showMessage(subscriber.presenter.app.getString(R.string.generic_error))
    }
}
