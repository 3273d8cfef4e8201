package com.ellenia.direto.fragments

import com.google.android.gms.maps.model.LatLng
import rx.functions.Func1

/**
 * Draws one polygon on the map (on the main thread) and passes its points on.
 */
internal class DrawPolygonsStep5(private val fragment: DeliveryFeesMapFragment) : Func1<List<LatLng>, List<LatLng>> {
    override fun call(points: List<LatLng>): List<LatLng> {
        // An empty list, where every pair was malformed, draws nothing but is still passed on.
        if (points.isNotEmpty()) {
            fragment.drawPolygon(points)
        }
        return points
    }
}
