package com.ellenia.direto.repositories

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.utils.AppSettings
import com.ellenia.stubs.backend.BackendStandIn
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The backend stand-in (stubs/backend) started in-process from its data.json for each test, with
 * the app's Webservices pointed at it and the app, fresh, in its Centro store.
 */
class StandInBackend : ExternalResource() {

    private lateinit var backend: BackendStandIn

    override fun before() {
        // The reset must come before storeId and storeEncoded are set, because it overwrites
        // AppSettings' fields.
        FreshAppState.reset()
        // Port 0 takes a free port, so each test gets its own server.
        backend = BackendStandIn.start(0)
        val app = RuntimeEnvironment.getApplication() as DeliveryApplication
        app.setApiBaseUrl(backend.baseUrl())
        AppSettings.instance.storeId = CENTRO_ID
        AppSettings.instance.storeEncoded = CENTRO
    }

    override fun after() = backend.stop()

    companion object {
        const val CENTRO = "marie-marie-bakery-centro"
        const val CENTRO_ID = 11L
        const val JARDINS = "marie-marie-bakery-jardins"
        const val JARDINS_ID = 12L

        /**
         * Waits until the fetch gives a value: its request runs on RxJava's io threads and its
         * answer comes on the main looper, which is idled meanwhile.
         */
        fun <T> await(value: () -> T?): T? {
            val deadline = System.currentTimeMillis() + 10_000
            // Waits at most 10 s. On timeout the null goes back to the test, whose asserts then
            // fail.
            while (value() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                // The answer's callback runs only when the main looper is idled; sleeping alone
                // would never deliver it.
                ShadowLooper.idleMainLooper()
            }
            return value()
        }
    }
}
