/*
 * Turns LocationManager's state and callbacks into RxJava 1 observables, so callers can use them
 * in place of a Play services location provider. checkLocationSettings reads both providers'
 * switches when subscribed and wraps them in Play services' result types. getUpdatedLocation picks
 * a provider, registers a listener on the main looper and ties its removal to the subscription.
 * The two methods share only the application context and the manager it yields.
 */
package com.ellenia.direto.utils

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import rx.Observable
import rx.subscriptions.Subscriptions

/**
 * The device's location as observables, read from Android's location services (LocationManager).
 * The location settings are answered the way Play services answers them: success when a location
 * provider is on, otherwise RESOLUTION_REQUIRED with the system's location settings as resolution.
 */
class DeliveryReactiveLocationProvider(context: Context) {

    /**
     * The application context is kept so the provider outlives no activity; it also owns the
     * PendingIntent built below.
     */
    private val context: Context = context.applicationContext
    private val locationManager: LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Emits the state of the location settings once.
     */
    fun checkLocationSettings(): Observable<LocationSettingsResult> {
        // fromCallable reads the switches at each subscription, so a re-subscribe after the user
        // returns from settings sees the new state.
        return Observable.fromCallable {
            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Either provider being on counts as success; the status is only RESOLUTION_REQUIRED
            // when both are off.
            val status = if (gps || network) {
                Status(CommonStatusCodes.SUCCESS)
            } else {
                val settings = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                val resolution = PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE)
                Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, resolution)
            }
            // The same gps and network flags fill both the usable and present slots; BLE is
            // reported as neither.
            LocationSettingsResult(status, LocationSettingsStates(gps, network, false, gps, network, false))
        }
    }

    /**
     * Emits the fixes the request asks for (its number of updates, then completes) from the best
     * provider that is on. Unsubscribing stops the updates. Needs the location permission.
     */
    @SuppressLint("MissingPermission")
    fun getUpdatedLocation(request: LocationRequest): Observable<Location> {
        return Observable.create<Location> { subscriber ->
            val manager = locationManager
            // High accuracy prefers GPS; otherwise network comes first with GPS as fallback, e.g.
            // a balanced request with both on gets NETWORK_PROVIDER.
            val provider = when {
                request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                        && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
                manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
                else -> null
            }
            // Ends with an error without registering anything, so no listener is left to remove.
            if (provider == null) {
                subscriber.onError(IllegalStateException("No location provider is enabled"))
                return@create
            }
            var updates = 0
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // Fixes that arrive after unsubscribing are dropped.
                    if (subscriber.isUnsubscribed) return
                    subscriber.onNext(location)
                    updates++
                    if (updates >= request.numUpdates) {
                        manager.removeUpdates(this)
                        subscriber.onCompleted()
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                }

                override fun onProviderEnabled(provider: String) {
                }

                // Turning the provider off does not end or fail the stream; it simply stops
                // getting fixes.
                override fun onProviderDisabled(provider: String) {
                }
            }
            // The request's interval (ms) and smallest displacement (m) become the minimum time
            // and distance between fixes. The main looper delivers the callbacks on the UI thread.
            manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, listener, Looper.getMainLooper())
            subscriber.add(Subscriptions.create { manager.removeUpdates(listener) })
        }
    }
}
