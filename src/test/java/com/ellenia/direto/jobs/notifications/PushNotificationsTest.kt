package com.ellenia.direto.jobs.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.OrderSingleFragment
import com.ellenia.direto.fragments.ToolBarWebViewFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.services.NotificationService
import com.ellenia.marieMarieBakery.R
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.ellenia.direto.repositories.FreshAppState
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * L1: a push reaches NotificationService.onMessageReceived (Firebase's part played here); each type
 * builds its notification, whose tap opens the type's screen on top of the app's back stack.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshAppState()).around(StandInBackend())

    private val app = RuntimeEnvironment.getApplication()

    private fun push(vararg data: Pair<String, String>): Notification? {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val before = shadowOf(manager).allNotifications.toList()
        // each notification is posted under the time as its id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val bundle = Bundle().apply { data.forEach { putString(it.first, it.second) } }
        Robolectric.buildService(NotificationService::class.java).create().get()
            .onMessageReceived(RemoteMessage(bundle))
        ShadowLooper.idleMainLooper()
        return shadowOf(manager).allNotifications.firstOrNull { posted -> before.none { it === posted } }
    }

    /** The intents the notification's tap starts, bottom of the back stack first. */
    private fun tapStack(notification: Notification): List<Intent> =
        shadowOf(notification.contentIntent).savedIntents.toList()

    private fun Intent.screen(): String? = component?.className

    @Test
    fun orderChangedUpdatesTheOrderTellsListenersAndOpensItsStatus() {
        Screens.logInAna()
        val orders = OrderRepository()
        var fetched = false
        orders.fetch(1) { fetched = true }
        StandInBackend.await { fetched.takeIf { it } }
        var broadcasts = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter("ChangeOrderStatusBroadcast"))

        val notification = push(
            "type" to "order_changed", "order_id" to "1", "order_status" to "APPROVED",
            "store_encoded_name" to StandInBackend.CENTRO, "title" to "Pedido aprovado",
            "body" to "Seu pedido já está sendo preparado"
        )!!

        val order = orders.getOrder(1).apply { observeForever { } }
        assertEquals("APPROVED", order.value?.statusCode)
        assertEquals(1, broadcasts)
        assertEquals("Pedido aprovado", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Seu pedido já está sendo preparado", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(R.drawable.ic_fire, notification.smallIcon.resId)
        val stack = tapStack(notification)
        assertEquals(
            listOf(MainActivity::class.java.name, BrandActivity::class.java.name, StoreActivity::class.java.name, OrderSingleActivity::class.java.name),
            stack.map { it.screen() })
        assertEquals(StandInBackend.CENTRO, stack[2].getStringExtra("store_encoded"))

        val status = Robolectric.buildActivity(OrderSingleActivity::class.java, stack.last()).setup().get()
        val fragment = status.supportFragmentManager.fragments.single() as OrderSingleFragment
        assertEquals(1L, fragment.requireArguments().getLong("order_id"))
    }

    /**
     * The icon follows the status; a push without title shows nothing but still moves the order;
     * one without body, or with an order id that is no number, does nothing (and does not crash).
     */
    @Test
    fun orderChangedIconsAndIncompletePushes() {
        val rejected = push("type" to "order_changed", "order_id" to "7", "order_status" to "REJECTED", "title" to "Pedido recusado", "body" to "Sem estoque")!!
        assertEquals(R.drawable.ic_info, rejected.smallIcon.resId)
        // no store: the stack goes Main → Brand → order
        assertEquals(listOf(MainActivity::class.java.name, BrandActivity::class.java.name, OrderSingleActivity::class.java.name),
            tapStack(rejected).map { it.screen() })
        val inTransit = push("type" to "ORDER_CHANGED", "order_id" to "7", "order_status" to "IN_TRANSIT", "title" to "A caminho", "body" to "Saiu para entrega")!!
        assertEquals(R.drawable.ic_motorcycle, inTransit.smallIcon.resId)

        assertNull(push("type" to "order_changed", "order_id" to "7", "order_status" to "DONE", "body" to "Entregue"))
        assertNull(push("type" to "order_changed", "order_id" to "7", "order_status" to "DONE", "title" to "Entregue"))
        assertNull(push("type" to "order_changed", "order_id" to "abc", "order_status" to "DONE", "title" to "Entregue", "body" to "Entregue"))
    }

    @Test
    fun webviewPushOpensThePageInTheApp() {
        val notification = push("type" to "webview", "webview_url" to "https://example.com/novidades",
            "webview_title" to "Novidades", "title" to "Novidades da padaria", "body" to "Veja o que chegou")!!

        val stack = tapStack(notification)
        assertEquals(listOf(MainActivity::class.java.name, DeliveryActivity::class.java.name), stack.map { it.screen() })
        val page = Robolectric.buildActivity(DeliveryActivity::class.java, stack.last()).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(page.supportFragmentManager.fragments.single() is ToolBarWebViewFragment)
        val webView = page.findViewById<WebView>(com.ellenia.direto.R.id.webview)
        assertEquals("https://example.com/novidades", shadowOf(webView).lastLoadedUrl)
        assertEquals("Novidades", page.findViewById<androidx.appcompat.widget.Toolbar>(com.ellenia.direto.R.id.toolbar).title)
    }

    @Test
    fun dropoffPushOpensTheStoreOnTheSharedCart() {
        val notification = push("type" to "dropoff", "dropoff_id" to "1", "store_encoded_name" to StandInBackend.JARDINS,
            "title" to "Carrinho compartilhado", "body" to "Ana montou um carrinho para você")!!

        val stack = tapStack(notification)
        assertEquals(listOf(MainActivity::class.java.name, StoreActivity::class.java.name), stack.map { it.screen() })
        assertEquals(StandInBackend.JARDINS, stack[1].getStringExtra("store_encoded"))
        assertEquals(1L, stack[1].getLongExtra("dropoff_id", 0))

        // a drop-off push without its store, or with an id that is no number, shows nothing
        assertNull(push("type" to "dropoff", "dropoff_id" to "1", "title" to "Carrinho", "body" to "Carrinho"))
        assertNull(push("type" to "dropoff", "dropoff_id" to "x", "store_encoded_name" to StandInBackend.CENTRO, "title" to "Carrinho", "body" to "Carrinho"))
    }

    @Test
    fun campaignPushOpensTheStoreWithTheCampaign() {
        val toStore = push("type" to "campaign", "campaign" to "77", "store_id" to "11", "store_encoded_name" to StandInBackend.CENTRO,
            "title" to "Semana do croissant", "body" to "Croissants em dobro")!!
        val stack = tapStack(toStore)
        assertEquals(listOf(MainActivity::class.java.name, StoreActivity::class.java.name), stack.map { it.screen() })
        assertEquals("77", stack[1].getStringExtra("campaign"))
        assertEquals(StandInBackend.CENTRO, stack[1].getStringExtra("store_encoded"))
    }

    /** A campaign without a store opens the app with it. */
    @Test
    fun campaignPushWithoutAStoreOpensTheApp() {
        val toApp = push("type" to "campaign", "campaign" to "78", "store_id" to "11", "title" to "Novidades", "body" to "Chegou o panetone")!!
        val main = tapStack(toApp).single()
        assertEquals(MainActivity::class.java.name, main.screen())
        assertEquals("78", main.getStringExtra("campaign"))
    }

    /**
     * Any other type: a voucher with its store opens the store with the voucher; a voucher alone is
     * kept for the next store opened; neither opens the app. A push without body shows nothing.
     */
    @Test
    fun otherPushesCarryTheirVoucher() {
        val withStore = push("voucher_code" to "BEMVINDO10", "store_encoded_name" to StandInBackend.CENTRO,
            "title" to "Cupom", "body" to "10% no seu pedido")!!
        val stack = tapStack(withStore)
        assertEquals(listOf(MainActivity::class.java.name, StoreActivity::class.java.name), stack.map { it.screen() })
        assertEquals("BEMVINDO10", stack[1].getStringExtra("voucher_code"))
        assertEquals(StandInBackend.CENTRO, stack[1].getStringExtra("store_encoded"))

        val alone = push("type" to "promo", "voucher_code" to "FRETEGRATIS", "title" to "Frete", "body" to "Frete grátis")!!
        assertEquals(listOf(MainActivity::class.java.name), tapStack(alone).map { it.screen() })
        assertEquals("FRETEGRATIS", AppPreferences.getInstance().voucherCode)

        val plain = push("title" to "Oi", "body" to "Bom dia")!!
        assertEquals(listOf(MainActivity::class.java.name), tapStack(plain).map { it.screen() })

        assertNull(push("type" to "campaign", "title" to "Sem corpo"))
    }
}
