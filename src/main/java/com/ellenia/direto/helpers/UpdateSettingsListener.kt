package com.ellenia.direto.helpers

import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/**
 * Sends the Flutter screens the app's settings once Firebase has answered with the installation
 * id: the app version, the brand and store, the user's session and the given fields. A failed
 * answer sends them without the id.
 */
class UpdateSettingsListener(
    private val appVersion: String,
    private val isDebug: Boolean,
    private val optionalFields: Map<String, String>,
    private val engine: FlutterEngine
) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        // result is read only on success, so a failed task sends a null id.
        val installationId = if (task.isSuccessful) task.result else null
        // Built when Firebase answers, so the store, color and token are those of that moment.
        val settings = hashMapOf<String, Any?>(
            "app_version" to appVersion,
            "is_debug" to isDebug,
            "installation_id" to installationId,
            "brand" to AppSettings.instance.brand,
            "store" to AppSettings.instance.storeEncoded,
            "store_id" to AppSettings.instance.storeId,
            "color" to AppSettings.instance.color,
            "token" to UserRepository().getToken()
        )
        // The given fields go in last, so a key that is already set is replaced by the given
        // value.
        settings.putAll(optionalFields)
        // The channel and method names must match the ones the Flutter side listens on.
        MethodChannel(engine.dartExecutor.binaryMessenger, FlutterHelper.MethodChannelName)
            .invokeMethod(FlutterHelper.ChannelMethods.SetSettings.channelName, settings)
    }
}
