/*
 * Shows a store's delivery areas on a Google map: circles for fees of type CIRCLE, polygons drawn
 * through a chain of Rx steps, and an optional store marker. setupViews attaches the map, and
 * showDeliveryFees either draws at once or parks its drawing in pendingMapAction until onMapReady
 * runs it. Circle edges, and any other caller of extendBounds, widen a shared min/max latitude and
 * longitude box that fitBounds turns into a camera move. The polygon chain starts on an io
 * scheduler and switches to the main thread, and its subscription is held in subscriptions until
 * onDestroy.
 */
package com.ellenia.direto.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.helpers.MapHelper
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.presenters.DeliveryFeesMapPresenter
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions

import java.util.regex.Pattern

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class DeliveryFeesMapFragment : BasePresenterFragment(),
    OnMapReadyCallback {

    private var map: GoogleMap? = null
    /**
     * Holds at most one drawing request made before the map exists; a second call to
     * showDeliveryFees before onMapReady replaces the first.
     */
    private var pendingMapAction: (() -> Unit)? = null
    /**
     * Set by onStop only when it switched the my-location layer off, so onStart turns it back on
     * only in that case.
     */
    private var locationPaused = false
    private var hideStoreLocation = false
    /**
     * The min fields start at the largest values and the max fields at the smallest, so the first
     * extendBounds call sets all four. For example, a first call with (10, 20) gives min and max
     * latitude 10 and min and max longitude 20.
     */
    private var minLatitude = 90.0
    private var minLongitude = 180.0
    private var maxLatitude = -90.0
    private var maxLongitude = -180.0
    private var subscriptions = CompositeSubscription()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment needs arguments. The flag is read here, before any drawing, because
        // showDeliveryFees checks it.
        hideStoreLocation = arguments!!.getBoolean(HIDE_STORE_LOCATION_KEY, false)
        return inflater.inflate(R.layout.fragment_delivery_fees_map, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return DeliveryFeesMapPresenter()
    }

    override fun setupViews() {
        val toolbar = requireView()
            .findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = getString(R.string.delivery_areas)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        requireView()
            .findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { requireFragmentManager().popBackStack() }
        // The map arrives asynchronously through onMapReady, so map stays null until then.
        MapHelper().attachMap(childFragmentManager, this)
    }

    override fun showMessage(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.setContentDescription(getString(R.string.map_with_delivery_fees_description))
        // The my-location layer is enabled only when fine location permission is already granted;
        // no permission is requested here.
        if (ActivityCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
        }
        // A drawing request that came in before the map was ready runs now, exactly once, and is
        // then cleared.
        pendingMapAction?.let {
            it()
            pendingMapAction = null
        }
    }

    override fun onStart() {
        super.onStart()
        // The layer comes back only if onStop switched it off and the permission is still granted;
        // otherwise locationPaused stays set for the next onStart.
        if (locationPaused && map != null) {
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                map!!.isMyLocationEnabled = true
                locationPaused = false
            }
        }
    }

    override fun onStop() {
        if (map != null) {
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                map!!.isMyLocationEnabled = false
                locationPaused = true
            }
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Cancels polygon work that is still running, so no step reaches this fragment after it is
        // destroyed.
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    fun showDeliveryFees(store: BasicStore, fees: List<DeliveryFee>) {
        // Builds the drawing as a closure so it can run now or later from onMapReady with the same
        // store and fees.
        val action: () -> Unit = {
            applyStoreColor(store)
            if (fees.isEmpty()) {
                showMessage(getString(R.string.no_delivery_fees))
            } else {
                // draw store location
                if (!hideStoreLocation) {
                    // The store marker uses the store coordinates carried by the first fee only.
                    val latitude = fees[0].storeLatitude
                    val longitude = fees[0].storeLongitude
                    map!!.addMarker(
                        MarkerOptions()
                            .position(LatLng(latitude!!, longitude!!))
                            .title(store.name)
                            .visible(true)
                    )
                }

                // draw delivery circles
                drawCircles(fees)

                // convert scores to coordinates
                drawPolygons(fees)
            }
        }
        // When the map is not ready yet, the request is stored instead of drawn, and nothing is
        // shown until onMapReady.
        if (map != null) {
            action()
        } else {
            pendingMapAction = action
        }
    }

    private fun applyStoreColor(store: BasicStore) {
        // The store colour string is parsed once for the toolbar and again for the status bar.
        requireView().findViewById<View>(R.id.toolbar)
            .setBackgroundColor(ColorUtil.parseColor(store.color))
        StatusBarColor.setColor(
            activity,
            ColorUtil.parseColor(store.color), true
        )
    }

    private fun drawCircles(fees: List<DeliveryFee>) {
        // Only fees whose type equals "CIRCLE" are drawn here. A fee missing radius, latitude or
        // longitude is skipped without notice.
        for (fee in fees.filter {
            "CIRCLE" == it.type
        }) {
            fee.radius?.let { radius ->
                fee.latitude?.let { latitude ->
                    fee.longitude?.let { longitude ->
                        // adjust bounds for circle representation
                        extendBounds(latitude - radius * 1.1e-05, longitude - radius * 1.1e-05)
                        // Widens the box by radius times 1.1e-05 on each side. For example, a
                        // radius of 1000 moves each edge by 0.011 degrees of latitude and of
                        // longitude.
                        extendBounds(latitude + radius * 1.1e-05, longitude + radius * 1.1e-05)

                        // draw circle
                        val circleOptions = CircleOptions()
                            .center(LatLng(latitude, longitude))
                            .radius(radius.toDouble())
                            .strokeWidth(resources.getDimension(R.dimen.delivery_fee_border_width))
                            .strokeColor(ContextCompat.getColor(requireActivity(), R.color.delivery_fee_stroke_color))
                            .fillColor(ContextCompat.getColor(requireActivity(), R.color.delivery_fee_fill_color))
                        map!!.addCircle(circleOptions)
                    }
                }
            }
        }
    }

    private fun drawPolygons(fees: List<DeliveryFee>) {
        // Pattern.quote makes "|" match literally; unquoted, it would be a regex alternation.
        val regexScore = Pattern.quote(COORDINATE_SCORES_TOKEN).toRegex()
        val regexPoint = Pattern.quote(COORDINATE_POINT_TOKEN).toRegex()
        // Everything up to observeOn runs on the io scheduler. Step5 and the completion action run
        // on the main thread, where map calls belong. Steps 4 to 6 receive this fragment.
        val observable = Observable.from(fees)
            .filter(DrawPolygonsStep1.INSTANCE)
            .map(DrawPolygonsStep2.INSTANCE)
            .filter(DrawPolygonsStep3.INSTANCE)
            .map(DrawPolygonsStep4(this, regexScore, regexPoint))
            .subscribeOn(DefaultSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(DrawPolygonsStep5(this))
            .doOnCompleted(DrawPolygonsStep6(this))
        // The subscription is added to subscriptions, so onDestroy can cancel it.
        subscriptions.add(observable.subscribe(DrawPolygonsStep7()))
    }

    /**
     * Geodesic edges follow the Earth's curvature. Stroke and fill match the circles drawn in
     * drawCircles.
     */
    internal fun drawPolygon(points: List<LatLng>) {
        // draw delivery area
        val polygonOptions = PolygonOptions()
            .addAll(points)
            .geodesic(true)
            .strokeWidth(resources.getDimension(R.dimen.delivery_fee_border_width))
            .strokeColor(ContextCompat.getColor(requireActivity(), R.color.delivery_fee_stroke_color))
            .fillColor(ContextCompat.getColor(requireActivity(), R.color.delivery_fee_fill_color))
        map!!.addPolygon(polygonOptions)
    }

    /**
     * The box only ever grows. Each coordinate is compared on its own, so the corners may come
     * from different points.
     */
    internal fun extendBounds(latitude: Double, longitude: Double) {
        if (latitude < minLatitude) {
            minLatitude = latitude
        }
        if (latitude > maxLatitude) {
            maxLatitude = latitude
        }
        if (longitude < minLongitude) {
            minLongitude = longitude
        }
        if (longitude > maxLongitude) {
            maxLongitude = longitude
        }
    }

    /**
     * Padding is 0, so the camera fits the box exactly.
     */
    internal fun fitBounds() {
        try {
            val bounds = LatLngBounds(
                LatLng(minLatitude, minLongitude),
                LatLng(maxLatitude, maxLongitude)
            )
            map!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
        } catch (exception: IllegalArgumentException) {
            Timber.d(exception, exception.message)
        }

    }

    companion object {
        const val HIDE_STORE_LOCATION_KEY = "hide_store_location"
        /**
         * These are used to build the literal regexes passed to DrawPolygonsStep4.
         */
        private const val COORDINATE_SCORES_TOKEN = "|"
        private const val COORDINATE_POINT_TOKEN = ","
    }
}
