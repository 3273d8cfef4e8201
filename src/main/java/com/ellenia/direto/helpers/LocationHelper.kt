package com.ellenia.direto.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.ellenia.direto.base.DeliveryApplication
import com.google.android.gms.location.LocationServices

/**
 * Callbacks come later from the Play services task, or at once when the permission is missing.
 */
object LocationHelper {

    /**
     * The device's last known location, or null without the location permission or a fix.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getLocation(callback: (Location?) -> Unit) {
        val context = DeliveryApplication.getInstance()
        // Only fine location is checked; without it the callback gets null at once and nothing is
        // requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback(null)
            return
        }
        // Success can still carry no fix; that null is passed on just like a failure.
        LocationServices.getFusedLocationProviderClient(context).lastLocation
            .addOnSuccessListener { callback(it) }
            .addOnFailureListener { callback(null) }
    }

    /**
     * The distance from the user to the coordinate, or null when the user's location is unknown.
     */
    @JvmStatic
    fun getDistanceInMetersBetweenUserLocationAndCoordinate(latitude: Double, longitude: Double, callback: (Float?) -> Unit) {
        getLocation { location ->
            callback(location?.let {
                // distanceBetween writes the distance into the first slot, so one slot is enough.
                val results = FloatArray(1)
                Location.distanceBetween(it.latitude, it.longitude, latitude, longitude, results)
                results[0]
            })
        }
    }
}
