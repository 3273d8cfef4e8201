/*
 * Hosts a Flutter screen on an engine that must already be stored in FlutterEngineCache under the
 * companion id, since provideFlutterEngine only looks it up there; finish also plays a slide-down
 * exit animation.
 */
package com.ellenia.direto.activities

import android.content.Context
import com.ellenia.marieMarieBakery.R
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache

class FlutterIntegrationActivity : FlutterActivity() {

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_down)
    }


    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return FlutterEngineCache.getInstance().get(id)
    }

    override fun getCachedEngineId(): String? {
        return id
    }


    companion object {
        private const val id = "sai-de-perna-amarela_engine"
    }
}
