/*
 * Lets the user pick a location by panning a map. onViewCreated attaches the map, and onMapReady
 * centres it on center and adds camera listeners. These listeners scale the pin and copy the
 * camera target's coordinates into the view model's address. The view model's mapPosition LiveData
 * goes through moveCamera, which records the new centre even before the map exists, so onMapReady
 * later starts there.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.AddressMapFragmentBinding
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.helpers.MapHelper
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.AddressMapViewModel
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.synthetic.main.address_map_fragment.*

class AddressMapFragment : BaseFragment<AddressMapViewModel, AddressMapFragmentBinding>(), OnMapReadyCallback {
    override fun getLayoutId(): Int
        = R.layout.address_map_fragment
    override fun getViewModelClass(): Class<AddressMapViewModel>
        = AddressMapViewModel::class.java

    // Null until onMapReady assigns it, and each use is a null-checked call.
    private var map: GoogleMap? = null
    // Default centre, used until mapPosition delivers a position.
    private var center = LatLng(-23.55, -46.6333)

    override
    fun setupObservers() {
        with(viewModel) {
            mapPosition.observe(this@AddressMapFragment, Observer { moveCamera(it) })
        }

        with (binding) {
            viewModel = this@AddressMapFragment.viewModel
        }
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar(toolbar)
        MapHelper().attachMap(this.childFragmentManager, this)
        confirm.tintBackground(AppSettings.instance.color)
    }

    override
    fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map?.moveCamera(CameraUpdateFactory.newLatLng(center))
        map?.uiSettings?.isZoomControlsEnabled = true
        // The pin grows while the camera moves and shrinks back once it stops
        map?.setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener {
            pin.scaleX = 1.25f
            pin.scaleY = 1.25f
        })
        map?.setOnCameraIdleListener(GoogleMap.OnCameraIdleListener {
            pin.scaleX = 1f
            pin.scaleY = 1f
        })
        map?.setOnCameraMoveListener(GoogleMap.OnCameraMoveListener {
            val latLng = map?.cameraPosition?.target
            with(viewModel) {
                // Set on every camera move, even when no address exists yet.
                mapTouched = true
                // Only an address already present is updated. copy keeps its other fields, and the
                // coordinates are stored as decimal strings from toString.
                if (latLng != null && address != null) {
                    address = address?.copy(latitude = latLng.latitude.toString(), longitude = latLng.longitude.toString())
                }
            }
        })
    }

    private fun moveCamera(position: LatLng?) {
        // A null position keeps the previous centre, so the camera is simply moved back to it.
        if (position != null)
            center = position

        map?.moveCamera(CameraUpdateFactory.newLatLng(center))
    }
}
