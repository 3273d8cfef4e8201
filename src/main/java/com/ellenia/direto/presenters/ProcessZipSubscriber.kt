package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.OnNextSubscriber

/**
 * Handles the zip look-up: a found street goes on to the second step, where number and complement
 * are typed; the complete form is asked for when the zip gives no street or neighbourhood.
 */
internal class ProcessZipSubscriber(val presenter: ZipCodePresenter) : OnNextSubscriber<AddressResponse>() {

    override fun onNext(response: AddressResponse) {
        when (response.statusType) {
            BaseResponseOld.Status.Success -> {
                val data = response.data
                // A success with no data and a success with no address lead to different actions.
                if (data == null) {
                    presenter.withView(ProcessZipNextErrorAction(this))
                    return
                }
                val address = data.address
                if (address == null) {
                    presenter.withView(ProcessZipInvalidZipAltAction(this))
                    return
                }
                // If the street or the neighbourhood is blank, the user types the whole address.
                // Otherwise only the number and complement are asked for.
                val showCompleteForm = address.street.isNullOrBlank() || address.neighborhood.isNullOrBlank()
                presenter.withView { it.showSecondStep(address, showCompleteForm) }
            }
            // The backend did not find the zip.
            else -> presenter.withView(ProcessZipInvalidZipAction(this))
        }
    }

    /**
     * Rx calls only one of onCompleted and onError, so both end loading.
     */
    override fun onCompleted() {
        presenter.withView { it.hideLoading() }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // Loading ends before the error action runs.
        presenter.withView { it.hideLoading() }
        presenter.withView(ProcessZipOnErrorAction(this))
    }
}
