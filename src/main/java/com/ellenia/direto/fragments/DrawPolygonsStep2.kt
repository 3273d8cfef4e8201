package com.ellenia.direto.fragments

import com.ellenia.direto.model.entity.DeliveryFee
import rx.functions.Func1

/**
 * Takes the polygon's coordinates string ("lat,lng|lat,lng|...") out of the fee.
 */
internal class DrawPolygonsStep2 : Func1<DeliveryFee, String?> {
    /**
     * This may be null; the next step drops null and blank values.
     */
    override fun call(fee: DeliveryFee): String? = fee.coordinates

    companion object {
        val INSTANCE = DrawPolygonsStep2()
    }
}
