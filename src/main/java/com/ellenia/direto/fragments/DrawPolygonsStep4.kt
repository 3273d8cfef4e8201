package com.ellenia.direto.fragments

import com.google.android.gms.maps.model.LatLng
import rx.functions.Func1

/**
 * Turns a coordinates string into the polygon's points: regexScore separates the pairs and
 * regexPoint latitude from longitude. Every point widens the map's bounds; a malformed pair is
 * skipped.
 */
internal class DrawPolygonsStep4(
        private val fragment: DeliveryFeesMapFragment,
        private val regexScore: Regex,
        private val regexPoint: Regex
) : Func1<String?, List<LatLng>> {

    override fun call(coordinates: String?): List<LatLng> {
        val points = ArrayList<LatLng>()
        // A null string becomes "", which yields one empty pair and so no points.
        coordinates.orEmpty().split(regexScore).forEach { pair ->
            val values = pair.split(regexPoint)
            // With a comma as regexPoint, "-23.5,-46.6" gives two values and a point, while
            // "-23.5" gives one value and is skipped.
            if (values.size == 2) {
                val latitude = values[0].trim().toDoubleOrNull()
                val longitude = values[1].trim().toDoubleOrNull()
                if (latitude != null && longitude != null) {
                    // The bounds grow with every valid point, before the polygon is drawn.
                    fragment.extendBounds(latitude, longitude)
                    points.add(LatLng(latitude, longitude))
                }
            }
        }
        return points
    }
}
