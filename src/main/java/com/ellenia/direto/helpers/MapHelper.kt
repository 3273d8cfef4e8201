package com.ellenia.direto.helpers

import androidx.fragment.app.FragmentManager
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

/**
 * Nothing happens without a fragment manager or when "map" is not a SupportMapFragment; the
 * callback then never runs.
 */
class MapHelper {

    /**
     * Hands the map of the layout's map fragment (id "map") to the callback once it is ready.
     */
    fun attachMap(fragmentManager: FragmentManager?, callback: OnMapReadyCallback) {
        (fragmentManager?.findFragmentById(R.id.map) as? SupportMapFragment)?.getMapAsync(callback)
    }
}
