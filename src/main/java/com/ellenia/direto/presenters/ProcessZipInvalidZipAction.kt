package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.marieMarieBakery.R

/**
 * Marks the zip field itself as invalid, using the same text as local validation.
 */
internal class ProcessZipInvalidZipAction (
        private val subscriber: ProcessZipSubscriber
) : (ZipCodeFragment) -> Unit {

    override fun invoke(view: ZipCodeFragment) {
        view.showZipError(subscriber.presenter.app.getString(R.string.invalid_zip))
    }
}
