package com.ellenia.direto.fragments

import rx.functions.Action0

/**
 * Once every polygon is drawn, moves the camera over the circles and polygons.
 */
internal class DrawPolygonsStep6(private val fragment: DeliveryFeesMapFragment) : Action0 {
    override fun call() {
        // This runs on completion, so the bounds already hold every polygon's points.
        fragment.fitBounds()
    }
}
