/*
 * Handles the reply to a set-address request made by MyAddressesPresenter. On success it updates
 * the global brand and encoded store from the reply. It then tells the view which address was
 * chosen: either the local address merged with server data, or a client address together with its
 * candidate stores. Completion and errors both hide the loading indicator.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.marieMarieBakery.R

class SetAddressSubscriber(private val presenter: MyAddressesPresenter, private val address: Address) : OnNextSubscriber<AddressResponse>() {

    override fun onNext(addressResponse: AddressResponse) {
        if (addressResponse.statusType == BaseResponseOld.Status.Success && addressResponse.data != null) {
            val data = addressResponse.data ?: return

            // When the reply lacks a name, the current setting is kept, so a partial reply never
            // clears the brand or store.
            AppSettings.instance.brand = addressResponse.data?.brandEncodedName ?: AppSettings.instance.brand
            AppSettings.instance.storeEncoded = addressResponse.data?.storeEncodedName ?: AppSettings.instance.storeEncoded

            val selectedAddress = data.address

            if (selectedAddress != null) {
                // Keep the local address, taking the location and fee resolved by the server
                val updatedAddress = address.copy(
                    street = selectedAddress.street,
                    latitude = selectedAddress.latitude,
                    longitude = selectedAddress.longitude,
                    deliveryFee = selectedAddress.deliveryFee
                )

                presenter.withView { it.notifyAddressSelected(updatedAddress, null) }
            } else if (data.client_address != null) {
                val stores = data.stores
                if (stores != null && stores.isNotEmpty()) {
                    val client_address = data.client_address ?: return
                    val stores = data.stores ?: return
                    presenter.withView { it.notifyAddressSelected(client_address, stores) }
                }
            }
        }
    }

    override fun onCompleted() {
        presenter.withView {
            it.hideLoading()
        }
    }

    /**
     * Loading is hidden here as well, because onCompleted is not called after onError.
     */
    override fun onError(e: Throwable) {
        super.onError(e)

        presenter.withView {
            it.showSnackbar(this@SetAddressSubscriber.presenter.context.getString(R.string.generic_network_error))
        }

        presenter.withView {
            it.hideLoading()
        }
    }
}
