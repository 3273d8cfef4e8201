package com.ellenia.direto.fragments

import com.ellenia.direto.model.entity.DeliveryFee
import rx.functions.Func1

/**
 * Keeps the fees drawn as polygons; circles are drawn apart.
 */
internal class DrawPolygonsStep1 : Func1<DeliveryFee, Boolean> {
    /**
     * The match is exact and case-sensitive. With the constant first, a null type is simply not a
     * polygon.
     */
    override fun call(fee: DeliveryFee): Boolean = "POLYGON" == fee.type

    companion object {
        val INSTANCE = DrawPolygonsStep1()
    }
}
