/*
 * Supplies a client for the tracking API on top of BaseRetrofitService with its own base URL.
 * getTrackService creates the TrackServices proxy from getRetrofit on first use and keeps it in
 * the inherited service field. The HTTP client built here carries only the interceptor it is
 * given. That interceptor adds a device id header when one exists, plus User-Agent and version
 * headers read from the package manager.
 */
package com.ellenia.direto.utils

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.TrackServices
import com.ellenia.direto.helpers.TextHelper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import timber.log.Timber

class TrackServiceRetrofit(private val application: Application) :
    BaseRetrofitService<TrackServices>("https://stats.service.example") {

    fun getTrackService(): TrackServices {
        // The first call creates and stores the proxy, and later calls return the stored one.
        return service ?: let {
            val service = getRetrofit().create(TrackServices::class.java)
            this.service = service
            return service
        }
    }

    override fun createOkHttpClient(interceptor: Interceptor): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()

        // The passed interceptor is the only one added. Everything else uses OkHttp builder
        // defaults.
        httpClientBuilder.interceptors().add(interceptor)

        return httpClientBuilder.build()
    }

    override fun createAuthInterceptor(appPreferences: AppPreferences, androidId: String?): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                val requestBuilder = original.newBuilder()

                // The header is left out when the id is null or empty.
                if (androidId.isNullOrEmpty().not()) {
                    requestBuilder.addHeader("X-Android-Id", androidId!!)
                }

                try {
                    // If the package lookup throws, the error is logged and both version headers
                    // are skipped, but the request still goes out.
                    val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
                    val versionName = packageInfo.versionName
                    requestBuilder.addHeader("User-Agent",
                            "okhttp " +
                                    "android-${TextHelper.encode(Build.VERSION.RELEASE)} " +
                                    "${TextHelper.encode("com.example.storefront")}-$versionName")
                    requestBuilder.addHeader("X-App-Version", versionName)
                }
                catch (exception: PackageManager.NameNotFoundException) {
                    Timber.e(exception, "error trying to get app version")
                }

                // Runs for every request, so the headers are rebuilt each time rather than once
                // per client.
                return chain.proceed(requestBuilder.build())
            }
        }
    }
}
