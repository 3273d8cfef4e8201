/*
 * Drives the street-entry screen: it checks the typed text, looks up matching addresses through
 * the web service and sends results, errors and loading state to the fragment through withView.
 * Each lookup replaces the previous subscription, so only the latest query can deliver
 * suggestions. A successful non-empty response is stored together with its query text, and
 * getAddresses and getLastAddressOrEmpty read them back. Choosing a suggestion passes the address
 * to the fragment's second step.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.textfield.TextInputLayout
import rx.Observable
import rx.Subscriber
import rx.Subscription

class MyStreetPresenter : SimplePresenter<MyStreetFragment>() {
    private var autoCompleteSubscription: Subscription? = null

    private var pendingSubscription: Subscription? = null
    private var secondSubscription: Subscription? = null
    private var thirdSubscription: Subscription? = null

    /**
     * Set together with lastAddress, and only on a successful response that has at least one
     * address.
     */
    private var addresses: List<Address>? = null
    private var lastAddress: String? = null


    /**
     * Each held subscription is cancelled and then nulled, so a second call skips it instead of
     * unsubscribing it again.
     */
    override fun unsubscribeAll() {
        if (autoCompleteSubscription != null) {
            autoCompleteSubscription!!.unsubscribe()
            autoCompleteSubscription = null
        }

        if (pendingSubscription != null) {
            pendingSubscription!!.unsubscribe()
            pendingSubscription = null
        }

        if (secondSubscription != null) {
            secondSubscription!!.unsubscribe()
            secondSubscription = null
        }

        if (thirdSubscription != null) {
            thirdSubscription!!.unsubscribe()
            thirdSubscription = null
        }

        super.unsubscribeAll()
    }

    fun loadAutoCompleteAddresses(address: String) {
        withView { fragment ->
            fragment.requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_wrapper).error = null
        }

        // Trimming every char up to ' ' also drops control characters, so input such as "  "
        // counts as empty, shows invalid_street and sends no request.
        if (address.trim { it <= ' ' }.isEmpty()) {
            withView { fragment ->
                var error = app.getString(R.string.invalid_street)

                val viewById = fragment.requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_wrapper)
                viewById.setError(error)
            }
            return
        }

        // Cancelling the earlier lookup stops a slower, older response from overwriting
        // suggestions for the newer text.
        if (autoCompleteSubscription != null) {
            autoCompleteSubscription!!.unsubscribe()
        }

        withView { fragment -> fragment.showLoading() }

        val observable: Observable<AddressesResponse>

        // The store-specific lookup needs both a non-empty encoded store and a non-zero storeId;
        // for example, storeId 0 falls back to the brand-only lookup.
        if (!AppSettings.instance.storeEncoded.isNullOrEmpty() && AppSettings.instance.storeId != 0L) {
            val encoded = AppSettings.instance.storeEncoded
                    ?: return

            observable = DeliveryApplication.getWebservices()
                    .addressByStreet(AppSettings.instance.brand, encoded, address)
        } else {
            observable = DeliveryApplication.getWebservices().addressByStreet(AppSettings.instance.brand, address)
        }

        autoCompleteSubscription = observable
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(object : Subscriber<AddressesResponse>() {
                    override fun onCompleted() {
                        withView { fragment -> fragment.hideLoading() }
                    }

                    override fun onError(e: Throwable) {
                        // Failures hide the loading indicator through AutoCompleteErrorAction,
                        // because onCompleted is not called after an error.
                        withView(AutoCompleteErrorAction(this@MyStreetPresenter))
                    }

                    override fun onNext(response: AddressesResponse) {
                        // The query text is passed along so the stored lastAddress matches the
                        // text that produced these results.
                        onGotAutoCompleteResponse(this@MyStreetPresenter, response, address)
                    }
                })
    }

    /**
     * Returns an empty list until the first successful lookup.
     */
    fun getAddresses(): List<Address> {
        return if (addresses == null) {
            ArrayList()
        } else addresses!!
    }

    fun getLastAddressOrEmpty(): String {
        return if (lastAddress == null) {
            ""
        } else lastAddress!!
    }

    fun onSelectAddress(address: Address) {
        withView { fragment -> fragment.hideAddressList(); fragment.showSecondStep(address) }
    }

    companion object {
        /**
         * A failed status and an empty or missing address list both show no_address_found and
         * leave the earlier addresses and lastAddress unchanged.
         */
        private fun onGotAutoCompleteResponse(presenter: MyStreetPresenter, response: AddressesResponse, address: String) {
            if (response.statusType != BaseResponseOld.Status.Success) {
                presenter.withView { fragment -> fragment.showError(presenter.app.getString(R.string.no_address_found)) }
            } else if (response.data?.addresses.isNullOrEmpty()) {
                presenter.withView { fragment -> fragment.showError(presenter.app.getString(R.string.no_address_found)) }
            } else {
                response.data?.addresses?.let { addresses ->
                    presenter.addresses = addresses
                    presenter.lastAddress = address
                    presenter.withView { fragment -> fragment.showAddressSuggestions(addresses, address) }
                }
            }
        }
    }
}
