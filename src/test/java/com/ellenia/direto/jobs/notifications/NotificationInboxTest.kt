package com.ellenia.direto.jobs.notifications

import com.ellenia.direto.activities.FlutterIntegrationActivity
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.fragments.MenuFragment
import com.ellenia.direto.fragments.ToolBarWebViewFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.account.StoreScreen
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.marieMarieBakery.R
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.ellenia.direto.repositories.FreshAppState
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * L2: the store menu's notifications entry shows a badge while the user has unread notifications
 * (Ana has two on the stand-in), opens the inbox (a Flutter screen), and the inbox tells the app,
 * through the Flutter channel, how many were read and which screen to open.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationInboxTest {

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshAppState()).around(StandInBackend())

    private lateinit var screen: StoreScreen
    private lateinit var menu: MenuFragment

    private fun fromDart(method: String, arguments: Any?) {
        FlutterHelper.instance.engine!!.dartExecutor
            .handleMessageFromDart("br.com.deliverydireto.mobile/data", MethodCall(method, arguments)) { }
        Screens.idle()
    }

    private fun openInbox() {
        menu = screen.parent.childFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        StandInBackend.await { menu.viewModel.hasNotifications.value }
        shadowOf(screen.activity).clickMenuItem(com.ellenia.direto.R.id.notifications)
        ShadowLooper.idleMainLooper()
        assertEquals(FlutterIntegrationActivity::class.java.name, shadowOf(screen.app).nextStartedActivity.component?.className)
    }

    @Test
    fun badgeShowsUnreadUntilTheInboxReadsThem() {
        screen = StoreScreen(loggedIn = true)
        openInbox()
        assertEquals(true, menu.viewModel.hasNotifications.value)

        fromDart("Notifications.updateBadge", 1)
        assertEquals(true, menu.viewModel.hasNotifications.value)
        fromDart("Notifications.updateBadge", 1)
        assertEquals(false, menu.viewModel.hasNotifications.value)
    }

    /** A guest has no notifications: no badge, until she logs in from the store's "Entrar" tab. */
    @Test
    fun noBadgeForAGuestUntilSheLogsIn() {
        screen = StoreScreen(loggedIn = false)
        menu = screen.parent.childFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        assertEquals(false, StandInBackend.await { menu.viewModel.hasNotifications.value })

        screen.logInFromTab()
        assertEquals(true, StandInBackend.await { menu.viewModel.hasNotifications.value?.takeIf { it } })
    }

    /** The inbox's entries open an order, a web page (K3) or the store's terms (K2) in the app. */
    @Test
    fun inboxEntriesOpenTheirScreens() {
        screen = StoreScreen(loggedIn = true)
        openInbox()

        fromDart("Notifications.openSingleOrder", 3)
        val order = shadowOf(screen.app).nextStartedActivity
        assertEquals(OrderSingleActivity::class.java.name, order.component?.className)
        assertEquals(3L, order.getLongExtra("order_id", 0))
        assertEquals(StandInBackend.CENTRO, order.getStringExtra("store_encoded"))

        fromDart("Notifications.openWebView", mapOf("url" to "https://example.com/cardapio-de-natal", "title" to "Natal"))
        val page = shadowOf(screen.app).nextStartedActivity
        assertEquals(DeliveryActivity::class.java.name, page.component?.className)
        assertEquals(ToolBarWebViewFragment::class.java.name, page.getStringExtra("fragment_name"))
        assertEquals("https://example.com/cardapio-de-natal", page.getStringExtra("url"))
        assertEquals("Natal", page.getStringExtra("title"))

        // a page without its title opens nothing
        fromDart("Notifications.openWebView", mapOf("url" to "https://example.com/x"))
        assertEquals(null, shadowOf(screen.app).nextStartedActivity)

        fromDart("Notifications.openTermsAndPolicies", "https://mariemariebakery.example/termos")
        val terms = shadowOf(screen.app).nextStartedActivity
        assertEquals("https://mariemariebakery.example/termos", terms.getStringExtra("url"))
        assertEquals(screen.app.getString(R.string.store_terms_and_policies), terms.getStringExtra("title"))
        assertTrue(terms.component?.className == DeliveryActivity::class.java.name)
    }
}
