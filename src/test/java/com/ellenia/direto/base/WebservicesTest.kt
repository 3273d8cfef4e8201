/*
 * Checks one request end to end against a local HTTP server. The brand fetch must go to the
 * expected path, and its JSON answer must be parsed into a BrandInfoResponse. With the default
 * schedulers, the subscriber must run on the main looper. The server records every path it sees
 * and gives every request the same success body. The test then idles the Robolectric main looper
 * until the answer arrives or ten seconds pass.
 */
package com.ellenia.direto.base

import android.os.Looper
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = DeliveryApplication::class)
class WebservicesTest {

    @Test
    fun fetchBrandComesBackParsedOnTheMainThread() {
        val paths = mutableListOf<String>()
        // Port 0 lets the system choose a free port, which is read back later from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler answers every path alike, so only the recorded path list shows which URL the
        // client built.
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            val body = """{"status": "success", "data": {"brand": {"id": 7, "encoded_name": "the-brand"}}}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication() as DeliveryApplication
            app.setApiBaseUrl("http://127.0.0.1:${server.address.port}/")

            var response: BrandInfoResponse? = null
            var onMainThread = false
            DeliveryApplication.getWebservices().fetchBrand("the-brand")
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe { answer ->
                    onMainThread = Looper.myLooper() == Looper.getMainLooper()
                    response = answer
                }
            val deadline = System.currentTimeMillis() + 10_000
            // The subscriber is expected on the main looper, and Robolectric runs that looper only
            // when it is idled here. If no answer comes within ten seconds, response stays null
            // and the asserts below fail.
            while (response == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                ShadowLooper.idleMainLooper()
            }

            // Exactly one request is expected, to this path; a retry or a second call would add
            // entries.
            assertEquals(listOf("/brands/the-brand"), paths)
            assertEquals(BaseResponseOld.Status.Success, response?.statusType)
            assertEquals(7L, response?.data?.brand?.brandId)
            assertEquals("the-brand", response?.data?.brand?.encodedName)
            assertTrue(onMainThread)
        } finally {
            server.stop(0)
        }
    }
}
