/*
 * Runs one cached Flutter engine and bridges it to native screens over a single method channel.
 * initEngine must run first: every other entry point returns early while engine is null. The start
 * methods send settings and a route to Dart, then after a delay store the calling activity in
 * contextActivity and open FlutterIntegrationActivity. Calls from Dart go through runOnMain to
 * either launch native screens from the stored activity or send local broadcasts. Those broadcasts
 * use ChannelMethods names as actions and BroadcastParams keys as extras.
 */
package com.ellenia.direto.helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.activities.FlutterIntegrationActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.runAfterDelay
import com.ellenia.direto.extensions.runOnMain
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.utils.Analytics
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.firebase.installations.FirebaseInstallations
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.Serializable
import java.lang.ref.WeakReference

class FlutterHelper {
    /**
     * Stays null until initEngine runs, and every method that uses it checks for null first.
     */
    var engine: FlutterEngine? = null

    /**
     * Delay, in milliseconds, between sending the route to Dart and opening the Flutter screen.
     */
    private val timeoutMillis = 500L
    /**
     * Read by the handlers that open screens, so it must be set before Dart calls them, because
     * reading an unset lateinit throws. The weak reference lets those handlers just return once
     * the activity has been collected.
     */
    internal lateinit var contextActivity: WeakReference<Activity>
    val analytics: Analytics by lazy { Analytics() }

    companion object {
        internal const val MethodChannelName = "br.com.deliverydireto.mobile/data"

        /**
         * One shared helper, created on first access.
         */
        val instance: FlutterHelper by lazy { FlutterHelper() }
    }

    /**
     * The engine is cached under this id, so other code can get the same running engine from
     * FlutterEngineCache by that key.
     */
    fun initEngine() {
        engine = FlutterEngine(DeliveryApplication.getInstance())
        engine!!.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        FlutterEngineCache.getInstance().put("sai-de-perna-amarela_engine", engine)
        // Settings are sent before the plugins and call handler are registered; updateSettings
        // itself completes later through a listener.
        updateSettings()
        setupHooks()
    }

    fun startMemberGetMember(activity: Activity, from: String) {
        if(engine == null) {
            return
        }
        // The caller's origin is passed to Dart as the optional "from" field.
        updateSettings(mapOf(Pair("from", from)))
        MethodChannel(engine!!.dartExecutor.binaryMessenger, MethodChannelName)
                .invokeMethod(ChannelMethods.SetRoute.channelName, "member-get-member")
        // The activity is stored only when the delayed block runs, not when this method is called.
        timeoutMillis.runAfterDelay {
            contextActivity = WeakReference(activity)
            activity.startActivity(Intent(activity, FlutterIntegrationActivity::class.java))
            activity.overridePendingTransition(R.anim.bottom_up, R.anim.hold)
        }
    }

    /**
     * Same sequence as startMemberGetMember, but with the "loyaltyprograms" route.
     */
    fun startLoyaltyProgram(activity: Activity, from: String) {
        if(engine == null) {
            return
        }
        updateSettings(mapOf(Pair("from", from)))
        MethodChannel(engine!!.dartExecutor.binaryMessenger, MethodChannelName)
                .invokeMethod(ChannelMethods.SetRoute.channelName, "loyaltyprograms")
        timeoutMillis.runAfterDelay {
            contextActivity = WeakReference(activity)
            activity.startActivity(Intent(activity, FlutterIntegrationActivity::class.java))
            activity.overridePendingTransition(R.anim.bottom_up, R.anim.hold)
        }
    }

    /**
     * Reads the app versionName, treats any name containing "-debug-" as a debug build, and asks
     * Firebase for the installation id. The returned id and these values go to
     * UpdateSettingsListener, so this returns before anything is sent.
     */
    fun updateSettings(optionalFields: Map<String, String> = mapOf()) {
        if (engine == null) return

        val appVersion = DeliveryApplication.getInstance().packageManager.getPackageInfo(DeliveryApplication.getInstance().packageName, 0).versionName
        val isDebug = appVersion.contains("-debug-")
        // The engine in use at the time of this call is the one handed to the listener.
        FirebaseInstallations.getInstance().id.addOnCompleteListener(UpdateSettingsListener(appVersion, isDebug, optionalFields, engine!!))
    }

    private fun setupHooks() {
        if (engine == null) return

        // Plugins are registered on the engine before the incoming-call handler is set.
        GeneratedPluginRegistrant.registerWith(engine!!)

        MethodChannel(engine!!.dartExecutor.binaryMessenger, MethodChannelName)
                .setMethodCallHandler { call, result ->
                    runOnMain {
                        // Matches on the method name string. Both loyalty-program and
                        // member-get-member requests open the same main screen, and any other
                        // name, including SetSettings and SetRoute, is answered with
                        // notImplemented.
                        when {
                            call.method == ChannelMethods.UpdateBadge.channelName -> broadcastBadgeUpdate(call.arguments)
                            call.method == ChannelMethods.OpenOrder.channelName -> openSingleOrder(call.arguments)
                            call.method == ChannelMethods.ApplyVoucher.channelName -> broadcastApplyVoucher(call.arguments)
                            call.method == ChannelMethods.ApplyCartDropOff.channelName -> broadcastApplyCartDropOff(call.arguments)
                            call.method == ChannelMethods.RedeemReward.channelName -> broadcastRedeemReward(call.arguments)
                            call.method == ChannelMethods.RedeemPrize.channelName -> broadcastRedeemPrize(call.arguments)
                            call.method == ChannelMethods.OpenLoyaltyProgram.channelName || call.method == ChannelMethods.OpenMemberGetMember.channelName -> openMainScreen()
                            call.method == ChannelMethods.OpenWebView.channelName -> openWebView(call.arguments)
                            call.method == ChannelMethods.OpenTermsAndPolicies.channelName -> openTermsAndPolicies(call.arguments)
                            call.method == ChannelMethods.StoreContact.channelName -> storeContact()
                            call.method == ChannelMethods.SignIn.channelName -> openAuthScreen(false)
                            call.method == ChannelMethods.SignUp.channelName -> openAuthScreen(true)
                            else -> result.notImplemented()
                        }
                    }
                }
    }

    /**
     * The order id must arrive as an Int, and it is widened to Long for the intent.
     */
    private fun openSingleOrder(orderId: Any?) {
        val activity = contextActivity.get() ?: return
        if (orderId !is Int) return
        activity.startActivity(IntentsFactory.createOrderSingleIntent(activity, orderId.toLong(), AppSettings.instance.storeEncoded, false))
        activity.overridePendingTransition(R.anim.bottom_up, R.anim.hold)
    }

    private fun broadcastBadgeUpdate(updatedCount: Any?) {
        val intent = Intent().apply {
            action = ChannelMethods.UpdateBadge.channelName
            // A count that is not an Int is sent as a null extra rather than being dropped.
            putExtra(BroadcastParams.ReadNotifications.key, (updatedCount as? Int) as Serializable?)
        }
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
    }

    private fun broadcastApplyVoucher(code: Any?) {
        if (code !is String) return
        val intent = Intent().apply {
            action = ChannelMethods.ApplyVoucher.channelName
            putExtra(BroadcastParams.VoucherCode.key, code)
        }
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
    }

    /**
     * Ids that are not an Int are ignored, and valid ones are sent as Long.
     */
    private fun broadcastApplyCartDropOff(dropOffId: Any?) {
        if (dropOffId !is Int) return
        val intent = Intent().apply {
            action = ChannelMethods.ApplyCartDropOff.channelName
            putExtra(BroadcastParams.DropOffId.key, dropOffId.toLong())
        }
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
    }

    /**
     * Only HashMap arguments are accepted. They are turned into a RewardInfo and attached as a
     * Parcelable under the reward key.
     */
    private fun broadcastRedeemReward(rewardInfoMap: Any?) {
        if (rewardInfoMap !is HashMap<*, *>) return
        val rewardInfo = RewardInfo.fromMap(rewardInfoMap)
        val intent = Intent().apply {
            action = ChannelMethods.RedeemReward.channelName
            val bundle = Bundle()
            bundle.putParcelable(BroadcastParams.Reward.key, rewardInfo)
            this.putExtras(bundle)
        }
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
    }

    /**
     * Sends the same payload as broadcastRedeemReward, and receivers tell the two apart only by
     * the action.
     */
    private fun broadcastRedeemPrize(rewardInfoMap: Any?) {
        if (rewardInfoMap !is HashMap<*, *>) return
        val rewardInfo = RewardInfo.fromMap(rewardInfoMap)
        val intent = Intent().apply {
            action = ChannelMethods.RedeemPrize.channelName
            val bundle = Bundle()
            bundle.putParcelable(BroadcastParams.Reward.key, rewardInfo)
            this.putExtras(bundle)
        }
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).sendBroadcast(intent)
    }

    private fun openMainScreen() {
        val activity = contextActivity.get() ?: return
        activity.startActivity(IntentsFactory.createPromotionsIntent(activity))
    }

    /**
     * Both "url" and "title" must be Strings, otherwise no screen opens.
     */
    private fun openWebView(webViewParams: Any?) {
        val activity = contextActivity.get() ?: return
        if (webViewParams !is Map<*, *>) return
        val url = webViewParams["url"] as? String ?: return
        val title = webViewParams["title"] as? String ?: return
        activity.startActivity(IntentsFactory.createToolbarWebViewIntent(activity, url, title))
    }

    /**
     * The title comes from a string resource rather than from Dart.
     */
    private fun openTermsAndPolicies(url: Any?) {
        val activity = contextActivity.get() ?: return
        if (url !is String) return
        activity.startActivity(IntentsFactory.createToolbarWebViewIntent(activity, url, activity.getString(R.string.store_terms_and_policies)))
    }

    /**
     * An auth view event is logged with origin "promotion" before the login screen opens.
     */
    private fun openAuthScreen(shouldSignUp: Boolean) {
        val activity = contextActivity.get() ?: return
        analytics.logEvent("auth", "view", mapOf("from" to "promotion"))
        activity.startActivity(IntentsFactory.createLoginIntent(activity, "promotion", shouldSignUp, true))
    }

    private fun storeContact() {
    }

    /**
     * Method names shared with Dart. SetRoute is sent to Dart here, and every other name except
     * SetSettings is matched against incoming calls in setupHooks.
     */
    enum class ChannelMethods(val channelName: String) {
        SetSettings("SettingsChannel.setSettings"),
        SetRoute("SettingsChannel.setRoute"),
        UpdateBadge("Notifications.updateBadge"),
        OpenOrder("Notifications.openSingleOrder"),
        ApplyVoucher("Notifications.applyVoucher"),
        ApplyCartDropOff("Notifications.applyCartDropOff"),
        OpenLoyaltyProgram("Notifications.openLoyaltyProgram"),
        OpenMemberGetMember("Notifications.openMemberGetMember"),
        OpenWebView("Notifications.openWebView"),
        OpenTermsAndPolicies("Notifications.openTermsAndPolicies"),
        SignUp("Auth.signup"),
        SignIn("Auth.signin"),
        StoreContact("Store.contact"),
        RedeemPrize("Loyaltyprograms.redeemPrize"),
        RedeemReward("Rewards.redeemReward")
    }

    /**
     * Extra keys for the local broadcasts sent by the handlers above.
     */
    enum class BroadcastParams(val key: String) {
        ReadNotifications("read_notifications"),
        VoucherCode("apply_voucher"),
        DropOffId("drop_off_id"),
        Reward("reward")
    }
}
