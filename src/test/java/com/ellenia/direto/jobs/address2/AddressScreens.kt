package com.ellenia.direto.jobs.address2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.widgets.CepInput
import com.ellenia.marieMarieBakery.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import org.robolectric.Robolectric
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The address picker as the user goes through it: its zip tab, then the second step where the
 * number is typed and the address confirmed.
 */
object AddressScreens {

    /**
     * setup runs the activity through create, start, resume and visible, so its views exist on
     * return.
     */
    fun openPicker(intent: Intent): AddressActivity =
        Robolectric.buildActivity(AddressActivity::class.java, intent).setup().get()

    /** Selects the zip tab, searches the zip and waits for the second step. */
    fun searchZip(activity: FragmentActivity, zip: String): AddressSecondStepFragment {
        // Page 1 of the pager is the zip tab; its view may not exist yet, so it is awaited.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        StandInBackend.await { zipTab(activity).view }
        val tab = zipTab(activity)
        tab.requireView().findViewById<CepInput>(R.id.zip).setText(zip)
        tab.requireView().findViewById<View>(R.id.zip_button).performClick()
        // The second step is a child of the zip tab; it counts only once its view exists.
        return StandInBackend.await {
            (tab.childFragmentManager.findFragmentById(R.id.second_step_container) as? AddressSecondStepFragment)
                ?.takeIf { it.view != null }
        }!!
    }

    fun zipTab(activity: FragmentActivity): ZipCodeFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<ZipCodeFragment>().first()

    /** Types the number and confirms the second step. */
    fun confirm(step: AddressSecondStepFragment, number: String) {
        // No wait after the click: callers await whatever the confirm leads to.
        step.requireView().findViewById<EditText>(R.id.number).setText(number)
        step.requireView().findViewById<View>(R.id.confirm_address_button).performClick()
    }

    /** Waits for the picker to finish and gives the intent it answered with. */
    fun awaitResult(activity: Activity): Intent? {
        // takeIf gives null while the activity is not finishing, which keeps await waiting.
        StandInBackend.await { activity.isFinishing.takeIf { it } }
        return org.robolectric.Shadows.shadowOf(activity).resultIntent
    }
}

/**
 * Plays the Google Maps host, which these machines lack: a GoogleMap whose every call is kept in
 * [calls], with the camera at [target]; the listeners the app gives the map can be fired.
 */
class HostMap {
    /**
     * Each call's name with its arguments, in call order; a call with no arguments gets an empty
     * array.
     */
    val calls = mutableListOf<Pair<String, Array<Any?>>>()
    /**
     * Moving target moves the camera: every CameraPosition answered is built from it.
     */
    var target = LatLng(0.0, 0.0)

    /**
     * Every call on this GoogleMap reaches its delegate, the proxy below.
     */
    val map: GoogleMap = GoogleMap(proxy(IGoogleMapDelegate::class.java))

    init {
        // CameraUpdateFactory throws until its delegate is set; this sets it to a proxy that
        // records too.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java))
    }

    fun called(name: String): List<Array<Any?>> = calls.filter { it.first == name }.map { it.second }

    /** The user drags the map to [to]: the camera-move listener the app set is told. */
    fun drag(to: LatLng) {
        target = to
        val listener = called("setOnCameraMoveListener").last()[0]!!
        // The listener type is read from the delegate's method, and its one no-argument void
        // method is called as the map would on a move.
        val type = IGoogleMapDelegate::class.java.methods.first { it.name == "setOnCameraMoveListener" }.parameterTypes[0]
        val onMove: Method = type.methods.first { it.parameterCount == 0 && it.returnType == Void.TYPE }
        onMove.invoke(listener)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
        when {
            // Object methods are answered without recording, so proxies compare and hash by
            // identity.
            method.name == "equals" -> self === args?.get(0)
            method.name == "hashCode" -> System.identityHashCode(self)
            method.name == "toString" -> type.simpleName
            method.name == "asBinder" -> null
            else -> {
                synchronized(calls) { calls += method.name to (args ?: emptyArray()) }
                val returns = method.returnType
                when {
                    // The camera's position is target at zoom 15.
                    returns == CameraPosition::class.java -> CameraPosition.fromLatLngZoom(target, 15f)
                    // Interface results get a new proxy, so calls on them are recorded as well.
                    returns.isInterface -> proxy(returns)
                    // Primitive results need non-null values; null would throw when unboxed.
                    returns == java.lang.Boolean.TYPE -> false
                    returns == java.lang.Float.TYPE -> 0f
                    returns == java.lang.Double.TYPE -> 0.0
                    returns == Integer.TYPE -> 0
                    returns == java.lang.Long.TYPE -> 0L
                    else -> null
                }
            }
        }
    } as T
}
