package com.ellenia.direto.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.marieMarieBakery.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

/**
 * Turns incoming push data into local notifications, and broadcasts order status changes to local
 * listeners.
 */
class NotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        try {
            //In some cases the push remote message can be empty, so treat that and not crash the app
            val data = remoteMessage.data
            // A message without a body is skipped entirely. The final "message_received" broadcast
            // is still sent for it.
            if (!data.isNullOrEmpty() && !data["body"].isNullOrEmpty()) {

                //When its expecting to receive a type and the type arrives an empty or null value, create link directly to app activity
                when (data["type"]?.toLowerCase() ?: "") {
                    "order_changed" -> {
                        val orderId = data["order_id"]
                        val storeEncoded = data["store_encoded_name"]
                        val status = data["order_status"]
                        val title = data["title"]
                        val body = data["body"]

                        if (!orderId.isNullOrEmpty() && !status.isNullOrEmpty()) {
                            // The repository call runs on the main looper, because observeForever
                            // must be called on the main thread.
                            Handler(mainLooper).post {
                                // Only the latest order LiveData is kept in this field. Earlier
                                // observers stay registered, because nothing removes them.
                                orderLiveData = getOrderRepository().getOrderLiveData(orderId, status)
                                //The live data must be observed somewhere so it is actually triggered
                                orderLiveData?.observeForever { }
                            }

                            //Notify anyone that may be listening to its changes
                            val statusIntent = Intent("ChangeOrderStatusBroadcast")
                            // Sent right away, without waiting for the repository posted above to
                            // finish.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent)
                        }

                        //Choose icon based on status
                        val icon = when (status) {
                            BasicOrder.StatusType.Approved.value -> R.drawable.ic_fire
                            BasicOrder.StatusType.Rejected.value, BasicOrder.StatusType.Hidden.value -> R.drawable.ic_info
                            else -> R.drawable.ic_motorcycle
                        }

                        // With a missing title or body, the status is still updated and broadcast,
                        // but no notification is shown.
                        if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
                            // A missing order id becomes 0 here. A non-numeric id throws, which
                            // the outer catch swallows, so no notification is shown.
                            val orderIntent = IntentsFactory.createOrderSingleIntent(this, orderId?.toLong() ?: 0, storeEncoded, false)
                            val intent = if (storeEncoded != null) IntentsFactory.createStoreByEncodedIntent(this, storeEncoded) else null
                            val parentIntent = IntentsFactory.createBrandIntentDefault(this)
                            val mainIntent = Intent(this, MainActivity::class.java)
                            val stackBuilder = TaskStackBuilder.create(this)
                            // The back stack is MainActivity, then the brand screen, then the
                            // store screen if a store name was sent, then the order screen. The
                            // order screen is the one shown on tap.
                            stackBuilder.addParentStack(MainActivity::class.java)
                            stackBuilder.addNextIntent(mainIntent)
                            stackBuilder.addNextIntent(parentIntent)
                            if (intent != null) {
                                stackBuilder.addNextIntent(intent)
                            }
                            stackBuilder.addNextIntent(orderIntent)
                            buildAndNotify(title, body, stackBuilder.getPendingIntent(orderId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!, icon)
                        }
                    }
                    "webview" -> {
                        // Missing URL or title values become empty strings, so the web view intent
                        // always gets non-null arguments.
                        val url = data["webview_url"] ?: ""
                        val toolbarTitle = data["webview_title"] ?: ""
                        val pushTitle = data["title"]
                        val pushBody = data["body"]
                        val intent = IntentsFactory.createToolbarWebViewIntent(this, url, toolbarTitle)

                        //Send the stacked intent (main activity + webview) to notification
                        // together with the title and body provided by push
                        buildAndNotify(pushTitle, pushBody, createPendingIntent(intent))
                    }
                    "dropoff" -> {
                        // A non-numeric dropoff id throws here, and the outer catch then drops the
                        // notification.
                        val storeId = data["dropoff_id"]?.toLong()
                        val storeEncoded = data["store_encoded_name"]
                        val pushTitle = data["title"]
                        val pushBody = data["body"]
                        // A missing store name throws here. The outer catch then drops the
                        // notification.
                        val intent = IntentsFactory.createStoreDropoffIntent(this, storeEncoded!!, storeId)

                        //Send the stacked intent (main activity + dropoff) to notification
                        // together with the title and body provided by push
                        buildAndNotify(pushTitle, pushBody, createPendingIntent(intent))
                    }
                    "campaign" -> {
                        //Handle campaign notification
                        val title = data["title"]
                        val body = data["body"]
                        val storeEncoded = data["store_encoded_name"]
                        val campaign = data["campaign"]
                        val campaignStoreId = data["store_id"]

                        val mainIntent = Intent(this, MainActivity::class.java)

                        val stackBuilder = TaskStackBuilder.create(this)
                        stackBuilder.addParentStack(MainActivity::class.java)

                        // The campaign extras always ride on the topmost intent, so the screen
                        // opened on tap receives them.
                        if (storeEncoded.isNullOrEmpty()) {
                            //Without a store, the campaign extras go to the main activity intent
                            val mainBundle = Bundle()
                            mainBundle.putString("campaign", campaign)
                            mainBundle.putString("store_id", campaignStoreId)
                            mainIntent.putExtras(mainBundle)
                            stackBuilder.addNextIntent(mainIntent)
                        } else {
                            //With a store, the campaign extras go to the store intent
                            val parentIntent = IntentsFactory.createStoreByEncodedIntent(this, storeEncoded)
                            val mainBundle = Bundle()
                            mainBundle.putString("campaign", campaign)
                            mainBundle.putString("store_id", campaignStoreId)
                            parentIntent.putExtras(mainBundle)
                            stackBuilder.addNextIntent(mainIntent)
                            stackBuilder.addNextIntent(parentIntent)
                        }

                        buildAndNotify(title, body, stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!)
                    }
                    else -> {
                        //Handle generic notification
                        val title = data["title"]
                        val body = data["body"]
                        val storeEncoded = data["store_encoded_name"]
                        val voucher = data["voucher_code"]
                        val campaign = data["campaign"]
                        val campaignStoreId = data["store_id"]

                        val mainIntent = Intent(this, MainActivity::class.java)
                        val mainBundle = Bundle()
                        mainBundle.putString("campaign", campaign)
                        mainBundle.putString("store_id", campaignStoreId)
                        mainIntent.putExtras(mainBundle)

                        val stackBuilder =
                                TaskStackBuilder.create(this)
                        stackBuilder.addParentStack(MainActivity::class.java)

                        // Branch order matters. A voucher with a store opens the voucher screen,
                        // while a voucher without a store is only saved for later use.
                        when {
                            !storeEncoded.isNullOrEmpty() && !voucher.isNullOrEmpty() -> {
                                //Handle voucher campaign notification
                                val parentIntent = IntentsFactory.createStoreVoucherIntent(this, storeEncoded, voucher)
                                //Main activity intent
                                stackBuilder.addNextIntent(mainIntent)
                                stackBuilder.addNextIntent(parentIntent)
                            }
                            !voucher.isNullOrEmpty() -> {
                                //Save voucher code to app preferences
                                AppPreferences.getInstance().setString("VoucherCode", voucher)
                                stackBuilder.addNextIntent(mainIntent)//Only add mainIntent to streambuilder
                            }
                            else -> stackBuilder.addNextIntent(mainIntent)//Only add mainIntent to streambuilder
                        }

                        buildAndNotify(title, body, stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!)
                    }
                }
            }
        } catch (e: Exception) {
            // Every failure while building a notification is logged and swallowed, so a malformed
            // push cannot crash the service.
            Timber.e(e, "Exception on NotificationHandlerService")
        }

        //Broadcast Event
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("message_received").putExtra("message", remoteMessage))
    }

    /**
     * Wraps a single intent so that Back from it returns to MainActivity instead of leaving the
     * app.
     */
    private fun createPendingIntent(notificationIntent: Intent): PendingIntent {
        //Stack the given intent on top of the main activity
        val mainIntent = Intent(this, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(mainIntent)
        stackBuilder.addNextIntent(notificationIntent)

        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
    }

    /**
     * When no icon is given, the store icon is used. Every notification posts on the "other"
     * channel, whatever its kind.
     */
    private fun buildAndNotify(title: String?, content: String?, contentIntent: PendingIntent, icon: Int? = null) {
        //Create notification
        val big = NotificationCompat.BigTextStyle().bigText(content)
        // The channel id must match one created in createNotificationChannels. On Android O and
        // later, a notification for an unknown channel is not shown.
        val builder = NotificationCompat.Builder(this, "other")
                .setSmallIcon(icon ?: R.drawable.ic_store)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(big)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)

        NotificationManagerCompat.from(this).notify(System.currentTimeMillis().toInt(), builder.build())
    }

    private var orderLiveData: LiveData<Order>? = null

    /**
     * Created lazily, so pushes that are not order changes never build a repository.
     */
    private val orderRepositoryLazy = lazy { OrderRepository() }

    private fun getOrderRepository(): OrderRepository = orderRepositoryLazy.value

    companion object {
        fun createNotificationChannels(context: Context) {
            // Notification channels exist only from Android O onward. On earlier versions this
            // method does nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return
            }
            // If the notification service is unavailable, no channels are created.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
            //Create order status channel
            val voucherChannelName = context.getString(R.string.channel_order_status_name)
            val voucherChannelDescription = context.getString(R.string.channel_order_status_description)
            val voucherChannelImportance = NotificationManager.IMPORTANCE_HIGH
            // Despite the variable names, this is the order status channel, with id
            // "order_status".
            val voucherNotificationChannel = NotificationChannel("order_status", voucherChannelName, voucherChannelImportance)
            voucherNotificationChannel.enableVibration(true)
            voucherNotificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            voucherNotificationChannel.description = voucherChannelDescription

            //Create dropoff channel
            val dropChannelName = context.getString(R.string.channel_dropoff_name)
            val dropChannelDescription = context.getString(R.string.channel_dropoff_description)
            val dropChannelImportance = NotificationManager.IMPORTANCE_HIGH
            val dropoffNotificationChannel = NotificationChannel("dropoff", dropChannelName, dropChannelImportance)
            dropoffNotificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            dropoffNotificationChannel.description = dropChannelDescription

            //Create default channel
            val defaultChannelName = context.getString(R.string.channel_other_name)
            val defaultChannelDescription = context.getString(R.string.channel_other_description)
            val defaultImportance = NotificationManager.IMPORTANCE_DEFAULT
            val defaultNotificationChannel = NotificationChannel("other", defaultChannelName, defaultImportance)
            defaultNotificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            defaultNotificationChannel.description = defaultChannelDescription

            // Register the channels with the system.
            notificationManager.createNotificationChannels(listOf(voucherNotificationChannel, dropoffNotificationChannel, defaultNotificationChannel))
        }
    }
}
