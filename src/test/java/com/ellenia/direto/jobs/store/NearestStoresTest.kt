/*
 * Tests the brand store list ordered by distance. BrandActivity, opened from the delivery intent,
 * shows an ask button, and the user either taps it or presses close. The permission answer is fed
 * straight into onRequestPermissionsResult. With permission and a simulated GPS fix, the Oscar
 * Freire store is listed first. Denied or skipped, both stores are still listed, with a message
 * when denied. With the GPS and network providers off and permission already granted, the screen
 * instead issues an IntentSender request.
 */
package com.ellenia.direto.jobs.store

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * C2: the brand's stores nearest first, from the device's location once the user allows it. The
 * location is played by Robolectric's location manager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class NearestStoresTest {

    @get:Rule
    val backend = StandInBackend()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the service from the current application.
     */
    private val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The brand screen as takeout opens it: stores to be ordered by distance, permission asked first. */
    private fun openByDistance(): BrandActivity {
        // The brand is fetched blocking, because the delivery intent is built from a Brand object.
        val brand = DeliveryApplication.getWebservices().fetchBrand(AppSettings.instance.brand).toBlocking().single().data!!.brand
        val screen = Robolectric.buildActivity(BrandActivity::class.java, IntentsFactory.createBrandDeliveryIntent(app, brand, null)).setup().get()
        // Both callers press or close this button next, so the test fails at once if it is not
        // shown.
        assertTrue(screen.findViewById<View>(R.id.askButton).isShown)
        return screen
    }

    private fun answerPermission(screen: BrandActivity, granted: Boolean) {
        // Idling lets the click's permission request reach the shadow activity before it is read.
        ShadowLooper.idleMainLooper()
        val request = shadowOf(screen).lastRequestedPermission
        // Exactly one permission, fine location, may have been requested.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions.single())
        // On a grant the app's shadow also grants the permission, so any later permission check
        // agrees with the result handed in.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The answer is delivered directly with the request's own code and permissions, standing
        // in for the system dialog.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    /**
     * Keeps only the two store address texts, in screen order; startsWith is used because each row
     * may carry more after the address.
     */
    private fun storeOrder(screen: BrandActivity): List<String> =
        Screens.texts(screen.window.decorView).filter { it.startsWith("Rua Oscar Freire, 900") || it.startsWith("Rua Augusta, 500") }

    @Test
    fun allowedLocationListsTheNearestStoreFirst() {
        // GPS is enabled so the screen can take the fix that is simulated after the grant.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = openByDistance()

        screen.findViewById<View>(R.id.askButton).performClick()
        answerPermission(screen, true)
        // The device is in the Jardins.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -23.5640
            longitude = -46.6710
        })

        // The block yields null until both store rows are present.
        StandInBackend.await { storeOrder(screen).takeIf { it.size == 2 } }
        // Rows are compared by street alone, the text before the first comma.
        assertEquals(listOf("Rua Oscar Freire", "Rua Augusta"), storeOrder(screen).map { it.substringBefore(",") })
    }

    @Test
    fun deniedOrSkippedLocationStillListsTheStores() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val denied = openByDistance()
        denied.findViewById<View>(R.id.askButton).performClick()
        answerPermission(denied, false)
        StandInBackend.await { storeOrder(denied).takeIf { it.size == 2 } }
        // Even when the user denies access, both stores are listed and the denied-GPS message is
        // shown.
        assertNotNull(Screens.shownWithText(denied.window.decorView, app.getString(R.string.your_denied_your_gps)))

        val skipped = openByDistance()
        // Closing instead of asking skips the permission request, yet both stores still load.
        skipped.findViewById<View>(R.id.closeButton).performClick()
        StandInBackend.await { storeOrder(skipped).takeIf { it.size == 2 } }
        assertEquals(2, storeOrder(skipped).size)
    }

    @Test
    fun withLocationOffTheSystemIsAskedToTurnItOn() {
        // With both providers off and the permission granted up front, no permission prompt is
        // needed, and the screen's request goes out as an IntentSender.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val brand = DeliveryApplication.getWebservices().fetchBrand(AppSettings.instance.brand).toBlocking().single().data!!.brand
        val screen = Robolectric.buildActivity(BrandActivity::class.java, IntentsFactory.createBrandDeliveryIntent(app, brand, null)).setup().get()

        val asked = StandInBackend.await { shadowOf(screen).lastIntentSenderRequest }!!
        assertEquals(5003, asked.requestCode)
    }
}
