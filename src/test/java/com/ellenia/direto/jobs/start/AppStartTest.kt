package com.ellenia.direto.jobs.start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.JARDINS
import com.ellenia.direto.repositories.StandInBackend.Companion.JARDINS_ID
import com.ellenia.direto.repositories.StandInBackend.Companion.await
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.ellenia.stubs.backend.BackendStandIn
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.tasks.Task
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * A getter, so each access reads the application of the running test rather than one kept from an
 * earlier test.
 */
private val app get() = RuntimeEnvironment.getApplication()

/** The app opened from the launcher, as Android's launcher opens it. */
internal fun openApp(): Activity =
    Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

/** The next screen the app opens, once its requests have answered (the system's permission dialogs left out). */
internal fun nextScreen(): Intent? = await {
    // Permission requests started by the app are skipped, so the next screen returned is one the
    // app itself opens.
    while (shadowOf(app).peekNextStartedActivity()?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) shadowOf(app).nextStartedActivity
    // Peeking inside await retries until something has started; the also below then takes it off
    // the queue, so the next call sees the screen after it.
    shadowOf(app).peekNextStartedActivity()
}?.also { shadowOf(app).nextStartedActivity }

/**
 * Job A1: the app loads the brand from the backend and routes: with two stores and none chosen
 * (a brand of type BRAND), to the brand's store list.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun a1OpeningTheAppLoadsTheBrandAndOpensItsStoreList() {
        // Clears any store an earlier test remembered, so the route depends on the brand alone.
        AppPreferences.getInstance().setString("last_store_encoded", "")
        openApp()

        val next = nextScreen()!!
        assertEquals(BrandActivity::class.java.name, next.component?.className)
        // The task is cleared, so back from the store list does not return to the launch screen.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("marie-marie-bakery", AppSettings.instance.brand)
        // The brand's colour from the backend becomes the colour in use once the brand loads.
        assertEquals(Color.parseColor("#8E3B46"), AppSettings.instance.color)
    }

    @Test
    fun a1ABrandThatCannotBeLoadedOffersARetry() {
        // the backend is down when the app opens
        val down = BackendStandIn.start(0)
        // Port 0 lets the system pick a free port; it is kept so the backend can come back at the
        // same base URL.
        val port = down.port()
        // Stopped before the app opens, so its requests to that URL fail.
        down.stop()
        (app as DeliveryApplication).setApiBaseUrl(down.baseUrl())
        val activity = openApp()
        assertTrue(Screens.awaitText(activity, app.getString(R.string.brand_info_error)))

        // it is back when the user taps retry
        val up = BackendStandIn.start(port)
        try {
            // Retry is the snackbar's action button.
            activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            assertEquals(BrandActivity::class.java.name, nextScreen()?.component?.className)
        } finally {
            up.stop()
        }
    }
}

/**
 * Job A1 for a brand of type STORE: a returning user goes straight to the store they last used;
 * a last store the brand no longer has sends them to the store list.
 */
@RunWith(RobolectricTestRunner::class)
class ReturningUserStartTest {

    @get:Rule
    val backend = ChangedBackend { ChangedBackend.brandSetting(it).addProperty("type", "STORE") }

    @After
    fun forgetLastStore() = AppPreferences.getInstance().setString("last_store_encoded", "")

    @Test
    fun a1AReturningUserGoesToTheirLastStoreOrToTheListWhenItIsGone() {
        AppPreferences.getInstance().setString("last_store_encoded", JARDINS)
        openApp()
        val store = nextScreen()!!
        assertEquals(StoreActivity::class.java.name, store.component?.className)
        // The remembered store is opened with its own Store object.
        assertEquals(JARDINS, store.getParcelableExtra<Store>("store")?.encodedName)
        assertEquals(JARDINS_ID, AppSettings.instance.storeId)
        // The store's colour replaces the brand's once the store is entered.
        assertEquals(Color.parseColor("#3B5E8E"), AppSettings.instance.color)

        // A store name absent from the data, so the app must fall back to the list.
        AppPreferences.getInstance().setString("last_store_encoded", "marie-marie-bakery-fechada")
        openApp()
        assertEquals(BrandActivity::class.java.name, nextScreen()?.component?.className)
    }
}

/**
 * Job A2: before the brand loads, Play is asked for an update (Play's part played by Play Core's
 * FakeAppUpdateManager through PlayUpdateHost).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayUpdateHost::class])
class InAppUpdateTest {

    @get:Rule
    val backend = StandInBackend()

    @Test
    fun a2AnUpdateOnPlayIsShownBeforeTheBrandLoadsAndTheBrandLoadsWhenItCloses() {
        // Marks an update as available on the fake Play.
        val play = FakeAppUpdateManager(app).apply { setUpdateAvailable(2) }
        // Set before the app opens, since the app's update manager comes from
        // PlayUpdateHost.create when it starts.
        PlayUpdateHost.play = play
        AppPreferences.getInstance().setString("last_store_encoded", "")
        val activity = openApp() as MainActivity
        // Runs posted work, so the update check has answered before the asserts.
        ShadowLooper.idleMainLooper()
        assertTrue(play.isImmediateFlowVisible)
        // Nothing starts while Play's screen is up: the brand waits for it.
        assertNull(shadowOf(app).nextStartedActivity)

        // Play's update screen closes without updating: its result comes back with request code 400
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            .onActivityResult(400, Activity.RESULT_CANCELED, null)
        assertEquals(BrandActivity::class.java.name, nextScreen()?.component?.className)
    }

    @Test
    fun a2AnUpdateAlreadyDownloadingIsResumedWhenTheAppOpens() {
        val fake = FakeAppUpdateManager(app).apply { setUpdateAvailable(2) }
        // the user started Play's update screen before leaving the app, and it is downloading
        fake.startUpdateFlowForResult(fake.appUpdateInfo.result, AppUpdateType.IMMEDIATE, IntentSenderForResultStarter { _, _, _, _, _, _, _ -> }, 0)
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        var resumed: Int? = null
        // Everything goes to the fake; only startUpdateFlow is wrapped, to record the update type
        // the app resumes with.
        PlayUpdateHost.play = object : AppUpdateManager by fake {
            override fun startUpdateFlow(info: AppUpdateInfo, activity: Activity, options: AppUpdateOptions): Task<Int> {
                resumed = options.appUpdateType()
                return fake.startUpdateFlow(info, activity, options)
            }
        }
        AppPreferences.getInstance().setString("last_store_encoded", "")

        openApp()
        assertEquals(BrandActivity::class.java.name, nextScreen()?.component?.className)
        // Awaited, since the resume is recorded when the app's update check answers, not during
        // openApp.
        assertEquals(AppUpdateType.IMMEDIATE, await { resumed })
    }
}
