/*
 * Fetches brand information at launch, then either routes straight into a store or shows the
 * brand's logo and name. onBrandLoaded stores the brand and writes shared AppSettings values (API
 * base URL, colour, encoded name, isBrandEmpty) that navigateToStore reads afterwards, so that
 * order matters. Store routing picks a store from preferences, the STORE string resource or the
 * brand's first store, possibly confirming it through fetchStore. Routing ends in selectStore or
 * openBrandSelection, and both publish a task-clearing intent through navigationEvent. Failures
 * surface through errorRes and errorMessage.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.firebase.messaging.FirebaseMessaging
import rx.Subscription

class MainAddressViewModel : BaseViewModel() {
    val brandVisibility = MutableLiveData<Int>()
    val progressVisibility = MutableLiveData<Int>()
    val errorRes = MutableLiveData<Int?>()
    val errorMessage = MutableLiveData<String>()
    val brandInfo = MutableLiveData<BrandInfo>()

    val retryClickListener = View.OnClickListener {
        loadBrand()
    }

    /**
     * Resolved on first use, so no webservices lookup happens until a request is made.
     */
    private val webservicesLazy = lazy { DeliveryApplication.getWebservices() }
    /**
     * Holds only the latest brand fetch, which onCleared cancels; store fetches are not kept here.
     */
    private var subscription: Subscription? = null
    var brand: Brand? = null

    init {
        brandVisibility.value = View.VISIBLE
        progressVisibility.value = View.GONE
        errorRes.value = null
        // Cleared on creation so a store is chosen again on every launch.
        AppSettings.instance.storeEncoded = null
    }

    override fun onCleared() {
        super.onCleared()
        subscription?.unsubscribe()
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        // Request 400 retries the brand fetch.
        if (requestCode == 400) {
            loadBrand()
        }
        // The address picker (request 5004) answers when several stores deliver to the address:
        // the brand's stores are listed, to be opened with it.
        if (requestCode == 5004) {
            data?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)?.let {
                navigationEvent.value = IntentsFactory.createBrandDeliveryIntent(app, brand, it)
            }
        }
    }

    /**
     * Success goes to onBrandLoaded, and any error emitted by the request goes to onBrandError.
     */
    fun loadBrand() {
        subscription = webservices.fetchBrand(app.getString(R.string.BRAND))
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(::onBrandLoaded, ::onBrandError)
    }

    private fun onBrandLoaded(response: BrandInfoResponse) {
        // A non-success response reports its message, or a generic error, and changes no settings
        // and navigates nowhere.
        if (response.statusType != BaseResponseOld.Status.Success) {
            errorMessage.postValue(response.message ?: app.getString(R.string.generic_error))
            return
        }

        app.setApiBaseUrl(response.data?.apiBaseUrl)
        errorMessage.postValue(null)
        brand = response.data?.brand

        brand?.let {
            // True when the brand has more than one store and no store is saved; for example,
            // three stores and an empty saved store give true.
            AppSettings.instance.isBrandEmpty = (it.stores?.size ?: 0) > 1 && AppPreferences.getInstance().getStore(DeliveryApplication.getInstance()).isEmpty()
            AppSettings.instance.color = it.brandSetting?.primaryColor ?: Color.BLACK
            AppSettings.instance.brand = it.encodedName
        }

        // The brand id subscribes the device to the messaging topic "brand-<id>" and is also
        // stored in timestamp.
        brand?.brandId?.let {
            FirebaseMessaging.getInstance().subscribeToTopic("brand-$it")
            AppSettings.instance.timestamp = it
        }

        // Anything other than showBrandSelector being exactly true, including a missing setting,
        // routes straight to a store.
        val storeSelector =  brand?.brandSetting?.showBrandSelector != true

        if (storeSelector) {
            navigateToStore()
            return
        }

        // Otherwise the brand view is hidden, progress is shown and BrandInfo is published, with a
        // square logo assumed when unset.
        showBrandLogo()
        progressVisibility.postValue(View.VISIBLE)
        brandInfo.postValue(BrandInfo(
                brand?.name,
                AppSettings.instance.color,
                brand?.logoPhoto,
                brand?.brandSetting?.logoIsSquare ?: true
        ))
    }

    private fun navigateToStore() {
        val defaultStore = app.getString(R.string.STORE)
        val storeEncoded = AppPreferences.getInstance().getString("last_store_encoded", DeliveryApplication.getInstance().getString(R.string.STORE))
        val storeId = AppPreferences.getInstance().getStore(DeliveryApplication.getInstance())
        val brandWithBrandType = brand?.brandSetting?.type.equals("BRAND")
        var store = brand?.stores?.first()

        // With several stores, no saved store and an empty STORE resource, brand selection opens
        // when no last store is remembered or the brand setting type is "BRAND".
        if (AppSettings.instance.isBrandEmpty && defaultStore.isEmpty()) {
            if (storeEncoded.isNullOrEmpty() || brandWithBrandType) {
                openBrandSelection()
                return
            }
        }

        if (store != null) {
            // With a STORE resource, the saved store id wins over it; a code not found among the
            // brand's stores is fetched remotely, with the first store as the error fallback.
            if (defaultStore.isNotEmpty()) {
                AppSettings.instance.storeEncoded = storeId.ifEmpty { defaultStore }
                val matchingStore = brand?.stores?.find { it.encodedName.equals(AppSettings.instance.storeEncoded) }
                if (matchingStore == null) {
                    fetchStore(AppSettings.instance.storeEncoded, false, store ?: return)
                    return
                }
                store = matchingStore
            } else if (!storeEncoded.isNullOrEmpty()) {
                AppSettings.instance.storeEncoded = storeEncoded
                val matchingStore = brand?.stores?.find { it.encodedName.equals(AppSettings.instance.storeEncoded) }
                if (matchingStore == null) {
                    fetchStore(AppSettings.instance.storeEncoded, AppSettings.instance.isBrandEmpty, store ?: return)
                    return
                }
                store = matchingStore
            }
            // Reached with a matching store or, when neither source applies, the brand's first
            // store.
            selectStore(store ?: return)
        } else {
            openBrandSelection()
            return
        }
    }

    private fun openBrandSelection() {
        val intent = IntentsFactory.createBrandIntentDefault(app)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        navigationEvent.setValue(intent)
    }

    /**
     * Color.parseColor throws on a colour string it cannot parse, so the store settings must hold
     * a valid one.
     */
    private fun selectStore(store: Store) {
        AppSettings.instance.storeEncoded = store.encodedName
        AppSettings.instance.color = Color.parseColor(store.settings.color)
        AppSettings.instance.storeId = store.storeId
        val intent = IntentsFactory.createStoreIntent(app, store)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        navigationEvent.setValue(intent)
    }

    /**
     * The brand logo is hidden once the request ends either way. A success carrying data selects
     * the returned store, while a non-success or empty response leads nowhere further. An error
     * opens brand selection when isBrandEmpty is set, otherwise it selects the fallback store.
     */
    private fun fetchStore(store: String?, isBrandEmpty: Boolean, storeToLoad: Store) {
        val fetchStore = webservices.storeInfo(AppSettings.instance.brand, store ?: "")
                .compose(DefaultSchedulers.applySchedulers())
                .doOnTerminate {
                    showBrandLogo()
                }
        fetchStore.subscribe({
            if (it.statusType == BaseResponseOld.Status.Success) {
                it.data?.let {
                    selectStore(it)
                }
            }
        }, {
            if (isBrandEmpty) {
                openBrandSelection()
                return@subscribe
            }
            selectStore(storeToLoad)
        })
    }

    /**
     * The throwable is not inspected; every failure shows the same brand-info error.
     */
    private fun onBrandError(throwable: Throwable) {
        errorRes.postValue(R.string.brand_info_error)
    }

    private fun showBrandLogo() {
        brandVisibility.postValue(View.GONE)
    }

    private val webservices: Webservices get() = webservicesLazy.value
    data class BrandInfo(val name: String?, val color: Int, val logo: String?, val logoIsSquare: Boolean)
}
