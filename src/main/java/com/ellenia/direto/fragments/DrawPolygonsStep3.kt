/*
 * Passes a coordinates string on only when it is non-null and has a non-blank character.
 */
package com.ellenia.direto.fragments

import rx.functions.Func1

/**
 * Drops polygons that have no coordinates.
 */
internal class DrawPolygonsStep3 : Func1<String?, Boolean> {
    override fun call(coordinates: String?): Boolean = !coordinates.isNullOrBlank()

    companion object {
        val INSTANCE = DrawPolygonsStep3()
    }
}
