package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.marieMarieBakery.R

/**
 * Gives the same field error as ProcessZipInvalidZipAction, for a second invalid-zip outcome.
 */
internal class ProcessZipInvalidZipAltAction (
        private val subscriber: ProcessZipSubscriber
) : (ZipCodeFragment) -> Unit {
    override fun invoke(view: ZipCodeFragment) {
        view.showZipError(subscriber.presenter.app.getString(R.string.invalid_zip))
    }
}
