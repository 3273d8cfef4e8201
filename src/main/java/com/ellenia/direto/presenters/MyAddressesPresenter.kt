/*
 * Loads the logged-in user's viable delivery addresses for the fragment and sends a chosen address
 * to the backend. onRestoreInstanceState reads the flags that shape both requests, so it must have
 * run for those flags to apply. onLoadAddresses calls a store-scoped or a brand-wide endpoint,
 * keeps the reply in response and replays it while a load subscription exists. selectAddress
 * passes its reply to SetAddressSubscriber, and onDestroy cancels both subscriptions.
 */
package com.ellenia.direto.presenters

import android.os.Bundle

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.MyAddressesFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.repositories.WebViewAddressRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R

import rx.Observable
import rx.Subscriber
import rx.Subscription

class MyAddressesPresenter : SimplePresenter<MyAddressesFragment>() {

    private val mUserRepository by lazy {
        UserRepository()
    }

    val mAddressRepository by lazy {
        WebViewAddressRepository()
    }

    var subscription: Subscription? = null

    var hideMyAddress = false
    private var scheduling: String? = null
    private var ignoreDeliveryArea = false

    override fun onRestoreInstanceState(savedState: Bundle?) {
        super.onRestoreInstanceState(savedState)
        if (savedState == null) return

        hideMyAddress = savedState.getBoolean(AddressParentFragment.hideMyAddressKey, false)
        ignoreDeliveryArea = savedState.getBoolean(AddressParentFragment.getIgnoreDeliveryAreaKey(), false)
        // An empty saved string becomes null, so later requests send no scheduling value rather
        // than "".
        scheduling = savedState.getString(AddressParentFragment.schedulingKey).let {
            if (it.isNullOrEmpty()) {
                null
            } else {
                it
            }
        }
    }

    var response: AddressesResponse? = null
    private var loadSubscription: Subscription? = null
    fun onLoadAddresses() {
        if (!UserRepository.isLoggedIn()) {
            withView { it.showNotLogged() }
            return
        }

        withView {
            it.hideNotLogged()
            it.showLoading()
        }

        // loadSubscription stays set after a successful load, so later calls replay the cached
        // response instead of fetching again. Only onError clears it, which lets the next call
        // retry.
        if (loadSubscription == null) {
            withView {
                it.showLoading()
            }
            var addressObservable: Observable<AddressesResponse>
            val storeId = AppSettings.instance.storeEncoded
            // Without an encoded store, the brand-wide endpoint is used; otherwise the store is
            // passed as well. When hideMyAddress is set, "" is sent in place of "checkout".
            if (storeId == null) {
                addressObservable = DeliveryApplication.getInstance().webservices.viableAddressesBrand(
                AppSettings.instance.brand,
                if (hideMyAddress) "" else "checkout",
                    scheduling,
                    mUserRepository.getToken())
            } else {
                addressObservable = DeliveryApplication.getInstance().webservices.viableAddresses(
                        AppSettings.instance.brand,
                        storeId,
                        if (hideMyAddress) "" else "checkout",
                        scheduling,
                        mUserRepository.getToken())
            }

            loadSubscription = addressObservable.compose(DefaultSchedulers.applySchedulers())
                    .subscribe(object : Subscriber<AddressesResponse>() {
                        override fun onNext(addressesResponse: AddressesResponse) {
                            this@MyAddressesPresenter.response = addressesResponse

                            onGotResponse(addressesResponse)
                        }

                        override fun onCompleted() {
                            withView { it.hideLoading() }
                        }

                        override fun onError(e: Throwable) {
                            // Clearing the subscription makes the next onLoadAddresses send a new
                            // request instead of replaying.
                            loadSubscription = null
                            withView {
                                it.showSnackbar(app.getString(R.string.generic_error))
                            }
                            withView { it.hideLoading() }
                        }
                    })
        } else {
            response?.let { onGotResponse(it) }
        }

    }

    /**
     * Chooses the saved address for the order; the backend's answer names the store that delivers
     * there, and the address goes on to the picker's host.
     */
    fun selectAddress(address: Address) {
        // A newer selection cancels any pending one, so only the latest reply reaches
        // SetAddressSubscriber.
        subscription?.unsubscribe()
        withView { it.showLoading() }
        val params = address.toParams("address")
        scheduling?.let { params["scheduling"] = it }
        val ignoreFlag = if (ignoreDeliveryArea) "1" else "0"
        val storeEncoded = AppSettings.instance.storeEncoded
        val webservices = DeliveryApplication.getInstance().webservices
        // The store-scoped call needs both a non-empty encoded store and a nonzero storeId. For
        // example, an encoded store with storeId 0 falls back to the brand-only call. ignoreFlag
        // is "1" only when the restored ignoreDeliveryArea is true.
        val observable = if (!storeEncoded.isNullOrEmpty() && AppSettings.instance.storeId != 0L) {
            webservices.setAddress(AppSettings.instance.brand, storeEncoded, ignoreFlag, false, params)
        } else {
            webservices.setAddress(AppSettings.instance.brand, ignoreFlag, false, params)
        }
        subscription = observable.compose(DefaultSchedulers.applySchedulers())
                .subscribe(SetAddressSubscriber(this, address))
    }

    private fun onGotResponse(response: AddressesResponse) {
        withView {
            it.hideLoading()
            // A reply without data shows an empty list instead of failing.
            it.showAddresses(if (response.data == null) ArrayList() else response.data!!.addresses)
        }
    }

    /**
     * Both requests are cancelled so that none of their callbacks run after the presenter is
     * destroyed.
     */
    override fun onDestroy() {
        if (loadSubscription != null) {
            loadSubscription?.unsubscribe()
            loadSubscription = null
        }
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
