package com.ellenia.direto.base

import android.app.Application
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.services.NotificationService
import com.ellenia.direto.utils.WebserviceRetrofit
import com.ellenia.marieMarieBakery.R
import com.facebook.FacebookSdk
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import timber.log.Timber

/**
 * The application: holds the webservices of the brand's API and the state screens hand to each
 * other outside intents.
 */
class DeliveryApplication : Application() {

    /**
     * Replaced whole by setApiBaseUrl. The webservices getter reads it each time, but a
     * Webservices fetched earlier keeps the old URL.
     */
    private lateinit var webserviceRetrofit: WebserviceRetrofit

    /**
     * True once the brand's configuration came from the server (see setApiBaseUrl).
     */
    var isServerSynchronized: Boolean = false
        private set

    /**
     * The menu categories the search screen searches in; too large to travel in its intent.
     */
    var itemSearchCategories: List<Category> = emptyList()
        private set

    val webservices: Webservices
        get() = webserviceRetrofit.webservices

    override fun onCreate() {
        super.onCreate()
        // Set first, so the code run below and AppPreferences.getInstance() can reach the
        // application.
        instance = this
        Timber.plant(Timber.DebugTree())
        // Without the libraries' manifests merged in, their init providers don't run: the SDKs
        // start here, from the settings' values (the Facebook app id comes from the manifest).
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
        // The -Dapi.base.url system property (tests, start command) wins over the bundled setting.
        webserviceRetrofit = WebserviceRetrofit(this, System.getProperty("api.base.url") ?: getString(R.string.api_base_url))
        NotificationService.createNotificationChannels(this)
        FlutterHelper.instance.initEngine()
    }

    /**
     * The brand's configuration names the API its stores are served from: later requests go
     * there. Without a URL the current one is kept.
     */
    fun setApiBaseUrl(url: String?) {
        // A null or empty URL keeps the current one.
        if (!url.isNullOrEmpty()) {
            webserviceRetrofit = WebserviceRetrofit(this, url)
        }
        // Set even without a URL, because the configuration has arrived.
        isServerSynchronized = true
    }

    fun setItemSearchCategories(categories: List<Category>) {
        // Replaces the list rather than adding to it.
        itemSearchCategories = categories
    }

    fun isPlayServicesAvailable(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

    companion object {
        /**
         * Assigned in onCreate; getInstance() before that throws, since the lateinit is still
         * unset.
         */
        private lateinit var instance: DeliveryApplication

        @JvmStatic
        fun getInstance(): DeliveryApplication = instance

        /**
         * Goes through the getter, so it returns the webservices for the current base URL.
         */
        fun getWebservices(): Webservices = instance.webservices
    }
}
