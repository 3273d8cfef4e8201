/*
 * Builds the Retrofit service for the app's web API on top of an OkHttp client with a disk cache,
 * one-minute timeouts and a request-header interceptor. The class overrides two factory hooks of
 * its base class: one builds the client and one builds the header interceptor, which receives
 * stored preferences and the device id. The webservices getter creates the Retrofit proxy on first
 * access and stores it in the base class's service field, so later calls reuse it.
 */
package com.ellenia.direto.utils

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build

import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.helpers.TextHelper
import com.facebook.FacebookSdk

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import timber.log.Timber

class WebserviceRetrofit(private val application: Application, endpoint: String) :
    BaseRetrofitService<Webservices>(endpoint) {

    // Lazily created service, cached in the base class
    val webservices: Webservices
        get() {
            if (service == null) {
                service = getRetrofit().create(Webservices::class.java)
            }
            return service!!
        }

    override fun createOkHttpClient(interceptor: Interceptor): OkHttpClient {
        val okHttpBuilder = OkHttpClient.Builder()
        // The response cache lives in the Facebook SDK's cache directory and is capped at
        // CACHE_SIZE bytes.
        val cache = Cache(FacebookSdk.getCacheDir(), CACHE_SIZE)
        val cacheInterceptor: Interceptor = CacheInterceptor()
        okHttpBuilder.cache(cache)
        okHttpBuilder.connectTimeout(1, TimeUnit.MINUTES)
        okHttpBuilder.readTimeout(1, TimeUnit.MINUTES)
        okHttpBuilder.writeTimeout(1, TimeUnit.MINUTES)
        // The same CacheInterceptor is registered as an application interceptor and as a network
        // interceptor. Application interceptors run in list order, so it wraps the header
        // interceptor added next.
        okHttpBuilder.interceptors().add(cacheInterceptor)
        okHttpBuilder.interceptors().add(interceptor)
        okHttpBuilder.networkInterceptors().add(cacheInterceptor)
        return okHttpBuilder.build()
    }

    override fun createAuthInterceptor(appPreferences: AppPreferences, androidId: String?): Interceptor {
        return Interceptor { chain ->
            val builder = chain.request().newBuilder()
            // A missing token comes back as "", and the isNotEmpty check then leaves out the
            // X-User-Token header.
            val token = appPreferences.getString("token", "")
            if (!androidId.isNullOrEmpty()) {
                builder.addHeader("X-Android-Id", androidId)
            }
            if (token.isNotEmpty()) {
                builder.addHeader("X-User-Token", token)
            }

            // If the package lookup throws, User-Agent and X-App-Version are left out, but the
            // request still proceeds.
            try {
                val info = application.packageManager.getPackageInfo(application.packageName, 0)
                val version = info.versionName
                // This produces a value of the form "okhttp android-<encoded OS release> <encoded
                // fixed id>-<versionName>".
                builder.addHeader("User-Agent", "okhttp android-${TextHelper.encode(Build.VERSION.RELEASE)} ${TextHelper.encode("com.ellenia.exampleStore")}-$version")
                builder.addHeader("X-App-Version", version)
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e, "error trying to get app version")
            }
            chain.proceed(builder.build())
        }
    }

    companion object {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes, which is 10 MiB.
         */
        private const val CACHE_SIZE = 10L * 1024 * 1024
    }
}
