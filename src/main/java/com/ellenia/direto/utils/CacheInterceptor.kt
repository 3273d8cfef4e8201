package com.ellenia.direto.utils

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Answers are cached only as the server allows; when the network cannot be reached, the last
 * cached answer is served instead.
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // At the network layer a connection is already open, and proceed may run only once.
        if (chain.connection() != null) {
            return chain.proceed(request)
        }
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            // With nothing cached for the request, OkHttp answers 504 instead of throwing, so
            // callers still see the offline case as a response.
            chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
        }
    }
}
