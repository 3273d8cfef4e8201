package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber

/**
 * Handles the backend's answer to the confirmed address of the second step: the address it
 * resolved (in the current store's area), or the client's address with the stores that deliver to
 * it. The answer can also set the brand and the store.
 */
internal class AddressConfirmationSubscriber(
        private val presenter: AddressSecondStepPresenter,
        private val address: Address
) : OnNextSubscriber<AddressResponse>() {

    override fun onNext(response: AddressResponse) {
        val data = response.data
        // A success without data counts as a failure, so data is non-null below.
        if (response.statusType != BaseResponseOld.Status.Success || data == null) {
            // The backend's reason (e.g. the store does not deliver there) is shown when it gives one.
            val message = response.message
            // An empty message counts as none, so the user never sees a blank error.
            if (message.isNullOrEmpty()) {
                presenter.withView(ConfirmationGenericErrorAction(presenter))
            } else {
                presenter.withView { it.showError(message) }
            }
            return
        }

        // A partial answer never clears the brand or the store.
        AppSettings.instance.brand = data.brandEncodedName ?: AppSettings.instance.brand
        AppSettings.instance.storeEncoded = data.storeEncodedName ?: AppSettings.instance.storeEncoded

        val resolved = data.address
        val clientAddress = data.client_address
        if (resolved != null) {
            // The typed address is kept, with the position and fee the backend worked out for it.
            presenter.withView {
                it.showAddress(address.copy(
                        street = resolved.street ?: address.street,
                        latitude = resolved.latitude,
                        longitude = resolved.longitude,
                        deliveryFee = resolved.deliveryFee,
                        isCovered = resolved.isCovered
                ))
            }
        } else if (clientAddress != null) {
            // Only the client's address came back, so the user chooses among the stores that
            // deliver to it.
            presenter.withView { it.showAddress(clientAddress, data.stores) }
        } else {
            // Neither address came back and there is nothing to show, so the generic error is
            // shown.
            presenter.withView(ConfirmationGenericErrorAction(presenter))
        }
    }

    override fun onCompleted() {
        presenter.withView { it.hideLoading() }
    }

    /**
     * RxJava never calls onCompleted after onError, so the loading is hidden here too.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.withView(ConfirmationNetworkErrorAction(presenter))
        presenter.withView { it.hideLoading() }
    }
}
