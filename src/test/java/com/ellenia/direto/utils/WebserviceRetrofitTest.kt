/*
 * Checks the auth interceptor from WebserviceRetrofit against a local JDK HttpServer on a free
 * port, which records the X-User-Token header of each request. With an empty saved token the
 * header is left off, so the server records null; after "user-token" is saved, the next request
 * carries it. Since one interceptor and client serve both calls, the token is read at request
 * time, not when the interceptor is built.
 */
package com.ellenia.direto.utils

import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliveryApplication::class)
class WebserviceRetrofitTest {

    @Test
    fun authInterceptorSendsTheUserTokenOnlyWhenOneIsSaved() {
        val tokens = mutableListOf<String?>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            tokens.add(exchange.requestHeaders.getFirst("X-User-Token"))
            // With status 204, a length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/"
            val preferences = AppPreferences.getInstance()
            val interceptor = WebserviceRetrofit(RuntimeEnvironment.getApplication(), url)
                .createAuthInterceptor(preferences, "android-id")
            val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
            val request = Request.Builder().url(url).build()

            preferences.setString("token", "")
            client.newCall(request).execute().close()
            preferences.setString("token", "user-token")
            client.newCall(request).execute().close()

            assertEquals(listOf(null, "user-token"), tokens)
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0)
        }
    }
}
