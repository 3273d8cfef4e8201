package com.ellenia.direto.jobs.promotions

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.activities.BrandActivity
import com.ellenia.direto.activities.FlutterIntegrationActivity
import com.ellenia.direto.activities.LoginActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.fragments.MenuFragment
import com.ellenia.direto.fragments.PromotionsFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.Screens.hasRow
import com.ellenia.direto.jobs.Screens.row
import com.ellenia.direto.jobs.account.StoreScreen
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.LocalStore
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.services.NotificationService
import com.ellenia.marieMarieBakery.R
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
 * J1–J5: the store's promotions tab (loyalty program and member-get-member of the Centro store),
 * the Flutter screens they open, and the vouchers and rewards the Flutter side sends to the cart.
 * Flutter's part is played through the engine's Dart executor: what the app sends to Dart is read
 * from it, and Dart's calls are delivered to the app's channel handler.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionsTest {

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshAppState()).around(StandInBackend())

    private lateinit var screen: StoreScreen

    private val executor get() = FlutterHelper.instance.engine!!.dartExecutor

    private fun routesSentToDart(): List<Any?> =
        executor.getMessagesSentToDart(CHANNEL).filter { it.method == "SettingsChannel.setRoute" }.map { it.arguments }

    /** Dart calls the app on its channel, as a Flutter screen does. */
    private fun fromDart(method: String, arguments: Any?) {
        executor.handleMessageFromDart(CHANNEL, MethodCall(method, arguments)) { }
        ShadowLooper.idleMainLooper()
    }

    /** The Flutter screen opens a moment after its route is sent. */
    private fun flutterScreenOpened(): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        return shadowOf(screen.app).nextStartedActivity?.component?.className == FlutterIntegrationActivity::class.java.name
    }

    private fun promotionsList(): RecyclerView =
        screen.tab<PromotionsFragment>("promotions").requireView().findViewById(com.ellenia.direto.R.id.recyclerView)

    @Test
    fun browsesPromotions() {
        screen = StoreScreen(loggedIn = true)
        assertTrue(screen.visibleTabs().contains("promotions"))
        val list = promotionsList()

        val loyalty = row(list, "Clube Marie Marie")
        assertTrue(Screens.texts(loyalty).any { it.contains("A cada 10 pedidos, um croissant de presente.") })
        val referral = row(list, "Faça um pedido")
        assertTrue(Screens.texts(referral).contains("Leve R$ 10,00 para cada amigo indicado que fizer o primeiro pedido."))
        assertFalse(referral.findViewById<View>(com.ellenia.direto.R.id.title).isShown)
    }

    /** A guest sees the program and is asked to log in to refer; a store without promotions has no tab. */
    @Test
    fun promotionsForAGuestAndAStoreWithout() {
        screen = StoreScreen(loggedIn = false)
        val list = promotionsList()
        row(list, "Clube Marie Marie")
        assertTrue(hasRow(list, screen.app.getString(R.string.login_or_sign_up_to_refer)))

        screen = StoreScreen(loggedIn = false,
            intent = com.ellenia.direto.base.IntentsFactory.createStoreByEncodedIntent(screen.app, StandInBackend.JARDINS))
        Screens.idle()
        StandInBackend.await { screen.parent.navigationItems["authentication"]?.takeIf { it.visible } }
        Screens.idle()
        assertFalse(screen.visibleTabs().contains("promotions"))
    }

    /** Logged in from the store's "Entrar" tab, the guest is offered to refer friends. */
    @Test
    fun loggingInFromTheStoreRefreshesThePromotions() {
        screen = StoreScreen(loggedIn = false)
        row(promotionsList(), screen.app.getString(R.string.login_or_sign_up_to_refer))
        screen.logInFromTab()
        row(promotionsList(), "Faça um pedido")
    }

    /**
     * M: Ana's last order (nº 3, taken out) has its bar over the tabs; once the bar is gone (the
     * loyalty snackbar that follows her login takes its place), the push that moves the order on
     * brings it back. Back then leaves the store, the bar still shown, for the store list under it.
     */
    @Test
    fun theLastOrderBarComesBackWhenItsOrderMovesOn() {
        val brand = Robolectric.buildActivity(BrandActivity::class.java, IntentsFactory.createBrandIntentDefault(RuntimeEnvironment.getApplication())).setup().get()
        screen = StoreScreen(loggedIn = false)
        screen.logInFromTab()
        val bar = Screens.until { screen.parent.lastOrderSnackBar }!!
        // gone under the loyalty snackbar, or swiped away
        bar.snackbar.dismiss()
        Screens.idle()
        assertEquals(listOf<String>(), Screens.texts(bar.snackbar.view))

        val push = Bundle().apply {
            putString("type", "order_changed"); putString("order_id", "3"); putString("order_status", "IN_TRANSIT")
            putString("store_encoded_name", StandInBackend.CENTRO); putString("title", "Pedido 3"); putString("body", "O pedido 3 está a caminho")
        }
        Robolectric.buildService(NotificationService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        assertEquals(listOf(screen.app.getString(R.string.order_number, "3"), screen.app.getString(R.string.status_ready_for_takeout)),
            Screens.until { Screens.texts(bar.snackbar.view).takeIf { it.isNotEmpty() } })

        repeat(3) { if (!screen.activity.isFinishing) screen.activity.onBackPressed() }
        assertTrue(screen.activity.isFinishing)
        screen.controller.pause().stop().destroy()
        Screens.idle()
        assertNotNull(StandInBackend.await { Screens.shownWithText(brand.window.decorView, "Rua Oscar Freire, 900") })
    }

    /** M: the store follows its last order for its bar only while its screen lives. */
    @Test
    fun aClosedStoreNoLongerFollowsItsLastOrder() {
        screen = StoreScreen(loggedIn = true)
        Screens.until { screen.parent.lastOrderSnackBar }
        screen.controller.pause().stop().destroy()
        Screens.idle()
        assertFalse(LocalStore.liveData<Any>("orders").hasObservers())
    }

    @Test
    fun loyaltyCardOpensTheProgram() {
        screen = StoreScreen(loggedIn = true)
        row(promotionsList(), "Clube Marie Marie").findViewById<View>(com.ellenia.direto.R.id.loyaltyCard).performClick()

        assertEquals(listOf<Any?>("loyaltyprograms"), routesSentToDart())
        assertTrue(flutterScreenOpened())

        // from the program, Dart asks for the promotions screen
        fromDart("Notifications.openLoyaltyProgram", null)
        val promotions = shadowOf(screen.app).nextStartedActivity
        assertEquals(DeliveryActivity::class.java.name, promotions.component?.className)
        assertEquals(PromotionsFragment::class.java.name, promotions.getStringExtra("fragment_name"))
    }

    @Test
    fun referFriendsOpensTheReferFlow() {
        screen = StoreScreen(loggedIn = true)
        row(promotionsList(), "Faça um pedido").performClick()

        assertEquals(listOf<Any?>("member-get-member"), routesSentToDart())
        assertTrue(flutterScreenOpened())

        // the refer flow asks a guest to sign in: the app's login opens
        fromDart("Auth.signin", null)
        assertEquals(LoginActivity::class.java.name, shadowOf(screen.app).nextStartedActivity.component?.className)
    }

    @Test
    fun referFriendsSendsAGuestToLogIn() {
        screen = StoreScreen(loggedIn = false)
        row(promotionsList(), screen.app.getString(R.string.login_or_sign_up_to_refer)).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(screen.parent.navigationItems["authentication"]!!.index, screen.parent.currentTabSelected)
        assertTrue(routesSentToDart().isEmpty())
    }

    /** A cart of croissants (R$ 9,50 each) opened on the cart tab. */
    private fun cartWithCroissants(amount: Int, loggedIn: Boolean = true): ReviewOrderFragment {
        val croissant = Gson().fromJson("""{"id":101,"category_id":10,"name":"Croissant de manteiga","numeric_price":9.5,
            "formatted_price":"R$ 9,50","amount":$amount,"properties":[]}""", Item::class.java)
        CartRepository().addItem(StandInBackend.CENTRO_ID, croissant)
        screen = StoreScreen(loggedIn)
        val cart = screen.tab<ReviewOrderFragment>("cart")
        StandInBackend.await { cart.view?.findViewById<View>(com.ellenia.direto.R.id.layoutAddVouchersOrRewards)?.takeIf { it.visibility == View.VISIBLE } }
        return cart
    }

    private fun cartVoucher() = CartRepository().loadCart(StandInBackend.CENTRO_ID).value?.cart?.voucher

    private fun ReviewOrderFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun appliesAVoucherCode() {
        val cart = cartWithCroissants(4)
        cart.requireView().findViewById<View>(com.ellenia.direto.R.id.addVoucherOrRewardsWrapper).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(FlutterIntegrationActivity::class.java.name, shadowOf(screen.app).nextStartedActivity.component?.className)
        // what the rewards screen asks for opens over the cart, as the login
        fromDart("Auth.signin", null)
        assertEquals(LoginActivity::class.java.name, shadowOf(screen.app).nextStartedActivity.component?.className)

        // the code typed on the Flutter screen comes back to the cart
        fromDart("Notifications.applyVoucher", "BEMVINDO10")

        StandInBackend.await { cartVoucher()?.takeIf { it.code == "BEMVINDO10" } }
        assertEquals("BEMVINDO10", cartVoucher()?.code)
        StandInBackend.await { cart.text(com.ellenia.direto.R.id.addOrRemove).takeIf { it == screen.app.getString(R.string.remove) } }
        assertEquals(screen.app.getString(R.string.remove), cart.text(com.ellenia.direto.R.id.addOrRemove))
        assertEquals(3.8, CartRepository().loadCart(StandInBackend.CENTRO_ID).value!!.discount, 0.001)
    }

    /** A voucher below its minimum, expired or unknown is refused by the backend, said so, and stays off the cart. */
    @Test
    fun refusedVouchersStayOffTheCart() {
        // a guest: no bar of her last order over the tabs
        val cart = cartWithCroissants(2, loggedIn = false)
        val loading = cart.requireView().findViewById<View>(com.ellenia.direto.R.id.loadingBenefit)
        for (code in listOf("BEMVINDO10", "NATAL2023", "NAOEXISTE")) {
            fromDart("Rewards.redeemReward", hashMapOf("promotion_type" to "voucher", "voucher_code" to code))
            StandInBackend.await { loading.takeIf { it.visibility == View.GONE } }
            Screens.assertShows(screen.activity, screen.app.getString(R.string.hey_your_voucher_was_not_applied))
            assertNull(code, cartVoucher())
            assertEquals(screen.app.getString(R.string.add), cart.text(com.ellenia.direto.R.id.addOrRemove))
        }
    }

    @Test
    fun redeemsARewardAndRemovesIt() {
        val cart = cartWithCroissants(5)
        fromDart("Rewards.redeemReward", hashMapOf("promotion_type" to "voucher", "voucher_code" to "FRETEGRATIS"))
        StandInBackend.await { cartVoucher()?.takeIf { it.code == "FRETEGRATIS" } }
        StandInBackend.await { cart.text(com.ellenia.direto.R.id.addOrRemove).takeIf { it == screen.app.getString(R.string.remove) } }

        // the loyalty program's reward takes the voucher's place
        fromDart("Rewards.redeemReward", hashMapOf("promotion_type" to "loyalty", "reward_id" to 31))
        val applied = screen.app.getString(R.string.reward_applied)
        assertEquals(applied, StandInBackend.await { cart.text(com.ellenia.direto.R.id.vouchersOrRewards).takeIf { it == applied } })
        assertEquals("um croissant", StandInBackend.await { cart.text(com.ellenia.direto.R.id.promotion).takeIf { it.contains("croissant") } })
        assertNull(cartVoucher())

        // the applied reward's box now removes it
        cart.requireView().findViewById<View>(com.ellenia.direto.R.id.addVoucherOrRewardsWrapper).performClick()
        StandInBackend.await { cartVoucher().let { if (it == null) true else null } }
        assertNull(cartVoucher())
        assertEquals(screen.app.getString(R.string.add), cart.text(com.ellenia.direto.R.id.addOrRemove))

        // a prize redeemed in the loyalty program is announced on the menu
        fromDart("Loyaltyprograms.redeemPrize", hashMapOf("promotion_type" to "loyalty", "reward_id" to 31))
        val menu = screen.parent.childFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        Screens.idle()
        assertEquals(View.VISIBLE, menu.requireView().findViewById<View>(com.ellenia.direto.R.id.alert).visibility)
        assertEquals(screen.app.getString(R.string.reward_applied), menu.requireView().findViewById<TextView>(com.ellenia.direto.R.id.titleText).text.toString())
    }

    companion object {
        const val CHANNEL = "br.com.deliverydireto.mobile/data"
    }
}
