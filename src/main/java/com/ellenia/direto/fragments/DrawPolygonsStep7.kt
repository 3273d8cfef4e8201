package com.ellenia.direto.fragments

import com.google.android.gms.maps.model.LatLng
import com.ellenia.direto.utils.OnNextSubscriber

/**
 * The end of the polygon pipeline: the drawing is done along the way, and errors are only logged.
 */
internal class DrawPolygonsStep7 : OnNextSubscriber<List<LatLng>>() {
    /**
     * Each list is ignored; the drawing happened in the earlier steps.
     */
    override fun onNext(points: List<LatLng>) {
    }
}
