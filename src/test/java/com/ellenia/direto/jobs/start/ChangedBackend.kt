package com.ellenia.direto.jobs.start

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.repositories.FreshAppState
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.utils.AppSettings
import com.ellenia.stubs.backend.BackendStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files

/**
 * Like StandInBackend, but the stand-in starts from its data.json as [change] edits it (a brand
 * that shows the landing screen, a brand with one store...).
 */
class ChangedBackend(private val change: (JsonObject) -> Unit) : ExternalResource() {

    lateinit var backend: BackendStandIn

    override fun before() {
        // Reset first, so nothing an earlier test left shapes this one.
        FreshAppState.reset()
        @Suppress("DEPRECATION")
        val data = JsonParser().parse(BackendStandIn::class.java.getResource("/data.json")!!.readText()).asJsonObject
        change(data)
        // A temp file per test, deleted when the JVM exits.
        val file = Files.createTempFile("data", ".json")
        file.toFile().deleteOnExit()
        Files.write(file, data.toString().toByteArray())
        // Port 0 picks a free port; the app is pointed at whatever URL results.
        backend = BackendStandIn.start(0, file)
        (RuntimeEnvironment.getApplication() as DeliveryApplication).setApiBaseUrl(backend.baseUrl())
        // Each test starts with CENTRO chosen; the tests check the app moves off it.
        AppSettings.instance.storeId = StandInBackend.CENTRO_ID
        AppSettings.instance.storeEncoded = StandInBackend.CENTRO
    }

    override fun after() = backend.stop()

    companion object {
        /** The brand's settings in the data. */
        fun brandSetting(data: JsonObject): JsonObject = data.getAsJsonObject("brand").getAsJsonObject("brands_setting")
    }
}
