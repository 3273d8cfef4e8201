package com.ellenia.direto.utils

import android.provider.Settings
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Retrofit service on one endpoint: JSON through Gson, calls as RxJava observables. The subclass
 * builds the OkHttp client around its own interceptor and creates the service from getRetrofit().
 */
abstract class BaseRetrofitService<T>(private val endpoint: String) {

    /**
     * The subclass creates the service from getRetrofit() and keeps it here.
     */
    protected var service: T? = null

    private var retrofit: Retrofit? = null

    /**
     * Built on first use, so nothing touches the network stack before the first request.
     */
    fun getRetrofit(): Retrofit {
        // Once built, the instance is reused, so the interceptor keeps the preferences and device
        // id it got at that first build.
        return retrofit ?: let {
            // ANDROID_ID can be null, which is why createAuthInterceptor takes it as nullable.
            val androidId = Settings.Secure.getString(DeliveryApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID)
            val interceptor = createAuthInterceptor(AppPreferences.getInstance(), androidId)
            Retrofit.Builder()
                .baseUrl(endpoint)
                .client(createOkHttpClient(interceptor))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .also { retrofit = it }
        }
    }

    abstract fun createOkHttpClient(interceptor: Interceptor): OkHttpClient

    abstract fun createAuthInterceptor(appPreferences: AppPreferences, androidId: String?): Interceptor
}
