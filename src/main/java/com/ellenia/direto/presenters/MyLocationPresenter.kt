/*
 * Looks up the device's position and turns it into a short list of nearby street addresses for the
 * tab to pick from. requestLocation makes sure the fine-location permission is granted, and calls
 * itself again once it is. It then checks the location settings, takes one high-accuracy fix,
 * reverse-geocodes it off the main thread and reports back on the main thread. enableGps opens the
 * settings resolution when there is one, or falls through to requestLocation. One subscription
 * field holds whichever lookup is running, and step and addresses outlive the view.
 */
package com.ellenia.direto.presenters

import android.Manifest
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Presenter of the "my location" tab: it takes the device's position, turns it into the addresses
 * around it and keeps the tab's step, so the fragment can redraw after its view is rebuilt.
 */
class MyLocationPresenter : SimplePresenter<MyLocationFragment>() {

    /**
     * Only FIRST and LOCATION_LIST are assigned in this class; FIRST is what starts the automatic
     * lookup in onViewCreated.
     */
    enum class CurrentStep {
        FIRST,
        LOCATION_LIST,
        SECOND,
        NO_GPS
    }

    /**
     * Held on the presenter so the tab's state survives its view being rebuilt; it moves to
     * LOCATION_LIST only after a lookup finds at least one address.
     */
    var step = CurrentStep.FIRST

    private var addresses: List<Address> = emptyList()
    /**
     * The running settings check or lookup; each new request unsubscribes it first so only the
     * latest one reaches the view, and onDestroy ends the last.
     */
    private var subscription: Subscription? = null

    private val locationProvider by lazy { DeliveryReactiveLocationProvider(app) }

    override fun onViewCreated(savedState: Bundle?) {
        super.onViewCreated(savedState)
        // The first time the tab is shown the location is looked up by itself.
        if (step == CurrentStep.FIRST) {
            requestLocation()
        }
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        subscription = null
        super.onDestroy()
    }

    fun nearbyAddresses(): List<Address> = addresses

    /**
     * Asks for the permission when needed, checks that a location provider is on, then lists the
     * addresses around the device's position. A provider off, or the permission denied, brings
     * the "turn on GPS" state.
     */
    fun requestLocation() {
        // Nothing runs without an attached fragment, since the permission request needs its
        // activity.
        val fragment = view ?: return
        val permission = ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            val activity = fragment.activity ?: return
            // Ask's result decides the next step: NOT_GRANTED asks the system again, GRANTED
            // restarts this method (which now passes the check), and any other status shows the
            // GPS-off state.
            Ask.request(activity)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(object : OnNextSubscriber<Ask.PermissionResult>() {
                        override fun onNext(result: Ask.PermissionResult) {
                            when (result.status) {
                                Ask.NOT_GRANTED -> result.requestPermission(activity, this)
                                Ask.GRANTED -> requestLocation()
                                else -> withView { it.showGpsDisabled() }
                            }
                        }
                    })
            // The lookup waits for the permission answer.
            return
        }

        subscription?.unsubscribe()
        withView { it.showLoading() }
        // One fix is enough: setNumUpdates(1) and first() end the stream after the first location,
        // so the 30-second interval does not repeat it.
        val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(TimeUnit.SECONDS.toMillis(30L))
                .setNumUpdates(1)
        subscription = locationProvider.checkLocationSettings()
                .flatMap { result ->
                    if (result.status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        // A null list marks location as switched off, which is told apart below
                        // from an empty geocoding result.
                        Observable.just<List<Address>?>(null)
                    } else {
                        // Geocoder.getFromLocation blocks, so the mapping is moved to the io
                        // scheduler.
                        locationProvider.getUpdatedLocation(request)
                                .first()
                                .observeOn(Schedulers.io())
                                .map<List<Address>?> { addressesAround(it) }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    withView { it.hideLoading() }
                    when {
                        found == null -> withView { it.showGpsDisabled() }
                        found.isEmpty() -> withView { it.showSnackbar(app.getString(R.string.no_address_found)) }
                        else -> {
                            // Stored before the view is told, so nearbyAddresses() and the
                            // LOCATION_LIST step can redraw the list after the view is rebuilt.
                            addresses = found
                            step = CurrentStep.LOCATION_LIST
                            withView { it.showNearbyAddresses(found) }
                        }
                    }
                }, {
                    // A failure in the settings check, the fix or the geocoder lands here; loading
                    // is hidden either way.
                    withView { it.hideLoading() }
                    withView { it.showSnackbar(app.getString(R.string.unable_to_get_precise_gps)) }
                })
    }

    /**
     * Opens the system's location settings when no provider is on (the answer comes back to the
     * fragment with request code 1); otherwise the location is looked up at once.
     */
    fun enableGps() {
        // Follows the same single-subscription rule as requestLocation.
        subscription?.unsubscribe()
        subscription = locationProvider.checkLocationSettings()
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe({ result ->
                    val status = result.status
                    val resolution = status.resolution
                    // The system dialog opens only for RESOLUTION_REQUIRED with a resolution
                    // present; any other status, or a missing resolution, goes straight to the
                    // lookup.
                    if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED && resolution != null) {
                        withView {
                            @Suppress("DEPRECATION")
                            it.startIntentSenderForResult(resolution.intentSender, 1, null, 0, 0, 0, null)
                        }
                    } else {
                        requestLocation()
                    }
                }, {
                    withView { it.showSnackbar(app.getString(R.string.unable_to_get_precise_gps)) }
                })
    }

    /**
     * The addresses the platform's geocoder knows around the position, each carrying the position.
     */
    private fun addressesAround(location: Location): List<Address> {
        // Asks for at most MAX_ADDRESSES results; a null answer is treated as none.
        @Suppress("DEPRECATION")
        val found = Geocoder(app, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, MAX_ADDRESSES)
                ?: emptyList()
        // Results with no street name are dropped; for example, five results with two lacking a
        // thoroughfare give three addresses. An empty list makes the caller show no_address_found.
        return found.filter { !it.thoroughfare.isNullOrEmpty() }.map {
            // The coordinates come from each geocoder result, not the device fix, and are stored
            // as strings; city falls back to subAdminArea when locality is null.
            Address(
                    street = it.thoroughfare,
                    number = it.subThoroughfare,
                    neighborhood = it.subLocality,
                    city = it.locality ?: it.subAdminArea,
                    zipCode = it.postalCode,
                    latitude = it.latitude.toString(),
                    longitude = it.longitude.toString()
            )
        }
    }

    companion object {
        /**
         * Caps the geocoder's result count, and so the length of the list the tab shows.
         */
        private const val MAX_ADDRESSES = 5
    }
}
