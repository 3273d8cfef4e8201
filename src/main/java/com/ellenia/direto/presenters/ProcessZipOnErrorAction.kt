package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.marieMarieBakery.R

/**
 * Shown when the zip lookup fails. It reports a generic error message rather than a zip field
 * error.
 */
internal class ProcessZipOnErrorAction (
        private val subscriber: ProcessZipSubscriber
) : (ZipCodeFragment) -> Unit {

    override fun invoke(view: ZipCodeFragment) {
        view.showMessage(subscriber.presenter.app.getString(R.string.generic_error))
    }
}
