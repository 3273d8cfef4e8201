/*
 * Drives the screen that lists a brand's stores, either ordered by device location or loaded
 * without one. onCreate restores the address, brand and sort mode from the bundle, then either
 * checks permission and location settings before fetching a location, or loads stores straight
 * away. Brand info arrives from the web service one page at a time; each page's stores are
 * appended to one shared list and posted as BrandData, while LiveData visibility values switch
 * between the loading, error, permission and store panels. A result holding a single store opens
 * that store directly. An address chosen in the picker, or the last used address, replaces the
 * list with the stores sent back for it.
 */
package com.ellenia.direto.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException
import rx.Observable
import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class BrandViewModel : BaseViewModel() {

    var brand: Brand? = null
    var location: Location? = null

    private var headerText: String? = null
    private var brandName: String? = null
    private var brandLogo: String? = null
    private var brandSetting: BrandSetting? = null

    /**
     * Set only by markPermissionDenied; while true, onCreate skips the location-sorted path and
     * loads without a location.
     */
    var permissionDenied = false
    /**
     * Set true at the start of every load and back to false once a page comes back with at least
     * one store.
     */
    var locationBased = false
    var addressSelected = false
    private var gpsRequested = false
    /**
     * The current brand-info request, unsubscribed in onCleared.
     */
    private var subscription: Subscription? = null
    /**
     * The previous location request is unsubscribed before each new one, so only one is live at a
     * time.
     */
    private var locationSubscription: Subscription? = null
    /**
     * Restored from the bundle and set when the first settings-resolution placeholder arrives, so
     * a second placeholder falls back to loading without a location.
     */
    private var askedPermission = false
    var clientAddress: Address? = null
    /**
     * Sent to the brandInfo service as the sort flag; it comes from the bundle or from
     * showNearbyStores.
     */
    private var orderByDistance = false
    private var fromDeliveryOrTakeout = false

    val locationPermissionVisibility = MutableLiveData<Int>()
    val storesVisibility = MutableLiveData<Int>()
    val errorVisibility = MutableLiveData<Int>()
    val errorStringId = MutableLiveData<Int>()
    val loadingVisibility = MutableLiveData<Int>()
    val brandInfo = MutableLiveData<MainAddressViewModel.BrandInfo>()
    val errorMessage = MutableLiveData<String>()
    val brandData = MutableLiveData<BrandData>()
    val storesLoaded = MutableLiveData<Boolean>()
    val showNearbyStoresEvent = MutableLiveData<Boolean>()

    /**
     * By default a retry loads without a location; listBrandSortedByLocation and loadBrands rebind
     * it to repeat their own request, and a permission denial sets it to null.
     */
    var retryClickListener: View.OnClickListener? = View.OnClickListener {
        useNoLocation()
    }

    /**
     * Each request asks for 20 stores; pageNumber starts at 1 and advances after each successful
     * page, and refresh resets it to 1.
     */
    private val pageSize = 20
    /**
     * Holds the stores of every page loaded so far, or the stores that showBrands received for a
     * chosen address.
     */
    private var stores: MutableList<Store> = mutableListOf()
    /**
     * After each page this is assigned the same list object as stores, so showUnsortedStores
     * reposts the accumulated pages.
     */
    private var sortedStores: List<Store> = emptyList()
    private var pageNumber = 1

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)

        // A null bundle leaves the address and brand null and every flag false, which takes the
        // else branch and loads without a location.
        clientAddress = savedInstanceState?.getParcelable("param_address")
        brand = savedInstanceState?.getParcelable("param_brand")
        orderByDistance = savedInstanceState?.getBoolean("param_order_stores_by_distance", false) ?: false
        askedPermission = savedInstanceState?.getBoolean("param_asked_permission", false) ?: false
        fromDeliveryOrTakeout = savedInstanceState?.getBoolean("param_from_delivery_or_takeout", false) ?: false

        // The location-sorted path needs a known brand; its name, colour and logo are posted as
        // header info before any stores arrive, defaulting to black and a visible name.
        if (orderByDistance && brand != null && !permissionDenied) { // listing by location
            saveBrandSettings()
            brandInfo.value = MainAddressViewModel.BrandInfo(brand?.name, brand?.brandSetting?.primaryColor ?: Color.BLACK, brand?.logoPhoto, brand?.brandSetting?.showName ?: true)
            // With fine location already granted, the location is fetched now; otherwise only the
            // permission panel is shown, and loading, stores and error stay hidden until the user
            // acts.
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                listBrandSortedByLocation(activity)
            } else {
                locationPermissionVisibility.value = View.VISIBLE
                loadingVisibility.value = View.GONE
                storesVisibility.value = View.GONE
                errorVisibility.value = View.GONE
            }
        } else {
            loadBrands(null)
        }
    }

    /**
     * Stops any brand-info or location request still in flight, so its callbacks cannot post to LiveData after
     * the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        subscription?.unsubscribe()
        locationSubscription?.unsubscribe()
    }

    /**
     * A null address falls back to the page-loaded list. Otherwise the given stores replace that
     * list and are posted along with the address.
     */
    fun showBrands(address: Address?, stores: MutableList<Store>) {
        if (address == null) {
            showUnsortedStores()
        } else {
            this.stores = stores
            clientAddress = address
            addressSelected = true
            postBrandData(BrandData(stores, headerText, brandName, brand?.sortLabel, clientAddress, brandLogo, brandSetting))
            storesLoaded.value = true
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        when (requestCode) {

            // address picker
            5004 -> {
                data?.extras?.run {
                    val address: Address = getParcelable(AddressParentFragment.getResultAddressKey()) ?: return
                    val stores: MutableList<Store> = (getSerializable(AddressParentFragment.getResultStoresKey()) ?: return) as MutableList<Store>
                    showBrands(address, stores)
                }
            }

            // With no address chosen yet, the last used address for the current brand is fetched
            // and its stores shown; errors are ignored, and a response without both address and
            // stores changes nothing.
            5005 -> {
                if (clientAddress == null) {
                    DeliveryApplication.getWebservices().lastUsedAddress(AppSettings.instance.brand)
                            .compose(DefaultSchedulers.applySchedulers())
                            .subscribe(Action1<AddressResponse?> { response ->
                                response?.data?.client_address?.let { address ->
                                    response.data?.stores?.let { stores ->
                                        showBrands(address, stores.toMutableList())
                                    }
                                }
                            }, Action1<Throwable> { })
                }
            }
        }
    }

    /**
     * The analytics "from" value is "delivery_or_takeout" or "brand". The brand's primary colour
     * is copied to AppSettings before the picker opens, and its result returns under code 5004.
     */
    fun openAddressPicker() {
        val fromValue = if (fromDeliveryOrTakeout) "delivery_or_takeout" else "brand"
        analytics().logEvent("address", "view", mutableMapOf("from" to fromValue))
        brand?.apply { brandSetting?.apply { AppSettings.instance.color = primaryColor } }
        val intent = IntentsFactory.createAddressIntentWithFlag(app, brand?.isFilterable ?: false, "brand")
        intentForResultEvent.value = BaseViewModel.IntentForResult(intent, 5004)
    }

    /**
     * Runs only when the brand has an encoded name. It clears any stored store selection (null
     * name, id 0), so an earlier store is not reused under the new brand.
     */
    fun saveBrandSettings() {
        brand?.encodedName?.let {
            AppSettings.instance.run {
                storeEncoded = null
                storeId = 0L
                brand = it
                // The timestamp setting takes the brand id, or keeps its current value when there
                // is no id.
                timestamp = this@BrandViewModel.brand?.brandId ?: AppSettings.instance.timestamp
                color = this@BrandViewModel.brand?.brandSetting?.primaryColor ?: Color.BLACK
            }
        }
    }

    fun showUnsortedStores() {
        addressSelected = false
        postBrandData(BrandData(sortedStores, headerText, brandName, brand?.sortLabel, null, brandLogo, brandSetting))
    }

    /**
     * The store is written to AppSettings before the store screen opens, with clientAddress passed
     * along, which may be null.
     */
    fun selectStore(store: Store) {
        AppSettings.instance.run {
            storeEncoded = store.encodedName
            storeId = store.storeId
        }
        animatedIntentEvent.value = BaseViewModel.IntentWithStartAnimation(IntentsFactory.createStoreWithAddressIntent(app, store, clientAddress))
    }

    @SuppressLint("MissingPermission")
    fun listBrandSortedByLocation(activity: Activity) {
        // A retry repeats this whole permission-and-location flow with the same activity.
        retryClickListener = View.OnClickListener {
            listBrandSortedByLocation(activity)
        }

        getLocation(activity) {

            // Cases: a null location shows the imprecise-GPS message. The first empty-provider
            // placeholder only marks the permission as asked and waits for the settings dialog.
            // Any later placeholder loads without a location. A real location loads stores sorted
            // by it.
            if (it == null || it.provider.isEmpty()) { // location == null or provider is empty

                if (it != null && it.provider.isEmpty() && !hasAskedPermission()) {
                    markAskedPermission()
                } else it?.run { if (provider.isEmpty()) useNoLocation() else errorStringId.setValue(R.string.unable_to_get_precise_gps) }
                        ?: errorStringId.setValue(R.string.unable_to_get_precise_gps)

            } else {
                updateLocation(it)
            }
        }
    }

    // A location with an empty provider is emitted when the location settings need a resolution
    @SuppressLint("MissingPermission")
    private fun getLocation(activity: Activity, onLocation: (Location?) -> Unit) {
        val provider = DeliveryReactiveLocationProvider(app)
        // TimeUnit turns 30 seconds into 30000 ms, and setNumUpdates(1) limits the request to one
        // fix.
        val request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(TimeUnit.SECONDS.toMillis(30L)).setNumUpdates(1)
        locationSubscription?.unsubscribe()
        locationSubscription = provider.checkLocationSettings()
                .flatMap(Func1<LocationSettingsResult, Observable<Location>> { result ->
                    val status = result.status
                    if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        markGpsRequested()
                        resolveLocationSettings(status, activity)
                        Observable.just(Location(""))
                    } else {
                        provider.getUpdatedLocation(request)
                    }
                })
                .filter(Func1<Location?, Boolean> { it != null })
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Location?> { onLocation(it) },
                        Action1<Throwable> { errorStringId.setValue(getPlayServicesErrorMessage(it)) })
    }

    /**
     * The header's refresh button: the stores load again from the first page.
     */
    fun refresh() {
        pageNumber = 1
        stores = mutableListOf()
        // The last location is reused, so a sorted list stays sorted after the refresh.
        loadBrands(location)
    }

    /**
     * The header's "nearest stores": the stores are to be ordered by distance, which first needs
     * the location permission, so the permission panel is shown.
     */
    fun showNearbyStores() {
        orderByDistance = true
        locationPermissionVisibility.value = View.VISIBLE
        storesVisibility.value = View.GONE
        errorVisibility.value = View.GONE
    }

    fun useNoLocation() {
        loadBrands(null)
    }

    fun loadBrands(location: Location?) {
        // A retry reloads with the same location, since updateLocation only calls back into this
        // method.
        retryClickListener = View.OnClickListener {
            updateLocation(location)
        }
        this@BrandViewModel.location = location
        locationBased = true
        // Latitude and longitude are sent as strings, or as null when loading without a location,
        // together with the current page and sort flag.
        subscription = DeliveryApplication.getWebservices().brandInfo(AppSettings.instance.brand, pageNumber, pageSize, orderByDistance,
                location?.latitude?.toString(), location?.longitude?.toString())
                .compose(DefaultSchedulers.applySchedulers())
                .doOnSubscribe(Action0 { onLoadStart() })
                .doOnTerminate(Action0 { onLoadFinish() })
                .subscribe(Action1 { onBrandInfoLoaded(it) }, Action1 { onBrandInfoError() })
    }

    private fun postBrandData(data: BrandData) {
        storesVisibility.value = View.VISIBLE
        // postValue hands the data to the main thread later, while the stores panel is made
        // visible at once.
        brandData.postValue(data)
    }

    private fun showError(errorMessage: String?) {
        storesVisibility.value = View.GONE
        errorVisibility.value = View.VISIBLE
        this.errorMessage.value = errorMessage ?: app.getString(R.string.generic_error)
    }

    private fun onLoadStart() {
        loadingVisibility.value = View.VISIBLE
        locationPermissionVisibility.value = View.GONE
        errorVisibility.value = View.GONE
        storesVisibility.value = View.GONE
    }

    private fun onLoadFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onBrandInfoLoaded(response: BrandInfoResponse?) {
        // A response that is missing or not successful shows the server's message, or the generic
        // error string when there is none.
        if(response?.statusType != BaseResponseOld.Status.Success) {
            showError(response?.message)
        } else {
            // Only the first page replaces the brand and saves its settings and encoded name, so
            // later pages keep the brand already shown.
            if (pageNumber == 1) {
                brand = response?.data?.brand
                saveBrandSettings()
                brand?.encodedName?.let {
                    AppPreferences.getInstance().setString("brand_encoded", it)
                }
            }
            if((response?.data?.brand?.stores?.size ?: 0) > 0) locationBased = false
            pageNumber += 1
            headerText = DeliveryApplication.getInstance().resources.getString(R.string.nearest_store)
            brandSetting = brand?.brandSetting
            brandName = brand?.name
            brandLogo = brand?.logoPhoto
            // Stores accumulate across pages. For example, a first page of 20 stores posts 20 and
            // moves pageNumber to 2, and a second page of 5 posts all 25.
            stores.addAll(response?.data?.brand?.stores ?: emptyList())
            sortedStores = stores

            // The count covers every page so far: 0 shows the generic error, 1 opens that store
            // directly, and more posts the list with no address.
            when (sortedStores.size) {
                0 -> showError(null)
                1 -> selectStore(stores.single())
                else -> {
                    analytics().logEvent("brand", "view")
                    postBrandData(BrandData(stores, headerText, brandName, brand?.sortLabel, null, brandLogo, brandSetting))
                }
            }
        }
    }

    private fun onBrandInfoError() {
        errorStringId.value = R.string.brand_info_error
    }

    private fun markAskedPermission() {
        askedPermission = true
    }

     private fun hasAskedPermission(): Boolean {
        return askedPermission
    }

     fun markPermissionDenied() {
        permissionDenied = true
    }

    private fun markGpsRequested() {
        gpsRequested = true
    }

    private fun updateLocation(location: Location?) {
        loadBrands(location)
    }

    /**
     * buttonText carries the brand's sortLabel; a null address marks an unsorted listing.
     */
    data class BrandData(val stores: List<Store>? = null,
                         val header: String? = null,
                         val name: String? = null,
                         val buttonText: String? = null,
                         val address: Address? = null,
                         var logo: String? = null,
                         var setting: BrandSetting? = null)

    companion object {
        /**
         * A null activity does nothing; otherwise the settings dialog's result returns under code
         * 5003.
         */
        fun resolveLocationSettings(status: Status, activity: Activity?) {
            activity?.run { status.startResolutionForResult(this, 5003) }
        }

        /**
         * Only a connection exception with SERVICE_VERSION_UPDATE_REQUIRED or SERVICE_UPDATING
         * gets its own message. The five excluded codes, any other code, a null code and every
         * other throwable give the connection-error string.
         */
        fun getPlayServicesErrorMessage(e: Throwable): Int {
            if (e is GoogleAPIConnectionException) {
                val errorCode = e.connectionResult?.errorCode
                if(errorCode != ConnectionResult.API_UNAVAILABLE && errorCode != ConnectionResult.SERVICE_INVALID
                        && errorCode != ConnectionResult.SERVICE_DISABLED && errorCode != ConnectionResult.SERVICE_MISSING
                        && errorCode != ConnectionResult.SERVICE_MISSING_PERMISSION) {
                    if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) return R.string.please_update_play_services
                    else if (errorCode == ConnectionResult.SERVICE_UPDATING) return R.string.play_services_updating_wait
                }
            }
            return R.string.play_services_connection_error
        }
    }
}
