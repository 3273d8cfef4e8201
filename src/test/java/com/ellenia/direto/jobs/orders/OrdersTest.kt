/*
 * Drives the order screens under Robolectric against the StandInBackend and StandInTime rules,
 * with a test user logged in before each test. Most tests place or pick an order, build
 * OrderSingleActivity for it through openOrder, and read its RecyclerView rows through row and
 * text, which scroll until the wanted view is bound. The list test instead reaches the orders tab
 * of StoreActivity. Started activities are not launched: each check reads the intent the shadow
 * application recorded and, where the flow goes on, hands a result back with receiveResult. The
 * last test calls the web view client directly and catches analytics events through a Timber tree
 * planted for a few calls.
 */
package com.ellenia.direto.jobs.orders

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity
import com.ellenia.direto.activities.OrderSingleActivity
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.LastOrdersFragment
import com.ellenia.direto.fragments.ToolBarWebViewFragment
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.jobs.cart.CartScreen
import com.ellenia.direto.jobs.cart.StandInTime
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import com.ellenia.direto.repositories.StandInBackend.Companion.await
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.marieMarieBakery.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Jobs H1–H6: Ana (data.json's user, logged in) follows her orders in the Centro store.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    /**
     * The rule is put on the getter because JUnit reads rules only from public fields or methods,
     * and without the use-site target the annotation would land on the property's private backing
     * field.
     */
    @get:Rule
    val backend = StandInBackend()

    /**
     * The online-payment test sets this clock before it opens its order, so the estimate that
     * screen shows is read against the set time.
     */
    @get:Rule
    val time = StandInTime()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        // Runs before every test, so every screen here is built for a logged-in user, which is
        // what gives the store's tab bar its orders tab.
        Screens.logInAna()
    }

    /** Ana's order of two "Pain au chocolat" at Centro, placed now. */
    private fun place(vararg fields: Pair<String, Any>): Long = DeliveryApplication.getWebservices().sendOrder(AppSettings.instance.brand, CENTRO,
        mapOf("items" to listOf(mapOf("id" to 102, "amount" to 2)), *fields)).toBlocking().first().data!!.orderId!!

    /**
     * Casts the found view to TextView, so an id that names another kind of view fails with a
     * ClassCastException rather than an assertion message.
     */
    private fun text(activity: Activity, id: Int) = (row(activity, id) as TextView).text.toString()

    /**
     * fromOrdersList decides whether the screen offers to repeat the order: opened with false the
     * repeat button stays hidden, with true it is shown.
     */
    private fun openOrder(orderId: Long, fromOrdersList: Boolean): Activity {
        val intent = IntentsFactory.createOrderSingleIntent(app, orderId, CENTRO, fromOrdersList)
        val activity = Robolectric.buildActivity(OrderSingleActivity::class.java, intent).setup().get()
        // The block gives null until the items list holds at least one row, so every row lookup
        // after this runs on a loaded order.
        assertNotNull(await { activity.findViewById<RecyclerView>(R.id.orderItemsRecycler).adapter?.itemCount?.takeIf { it > 0 } })
        return activity
    }

    /** The row view of [id] in the order's list, scrolled to. */
    private fun row(activity: Activity, id: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.orderItemsRecycler)
        // RecyclerView binds only rows near the visible area, so each position is scrolled to and
        // the main looper idled to lay it out before the search; the first view found with the id
        // wins.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            list.findViewById<View>(id)?.let { return it }
        }
        // Reached only when no position held the id; the message names the resource entry so the
        // failure tells which view was missing.
        throw AssertionError("no row with ${app.resources.getResourceEntryName(id)}")
    }

    @Test
    fun h1MyOrdersListsTheStoresOrdersByDayAndARowOpensTheOrderThenTheCart() {
        val intent = IntentsFactory.createStoreByEncodedIntent(app, CENTRO)
        val activity = Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get()
        // The block gives null while the bottom navigation has no items, so the tab is switched
        // only once the tabs exist.
        val tabBar = await { activity.findViewById<AHBottomNavigation>(R.id.storeParentTabBar)?.takeIf { it.itemsCount > 0 } }!!
        // logged in: menu, my_orders, cart...
        tabBar.currentItem = 1
        // When the fragment is absent the failure lists every tab title, so it shows what the bar
        // holds instead.
        val orders = Screens.fragment<LastOrdersFragment>(activity)
            ?: throw AssertionError("no orders tab; tabs ${(0 until tabBar.itemsCount).map { tabBar.getItem(it).getTitle(activity) }}")
        val list = orders.requireView().findViewById<RecyclerView>(R.id.lastOrdersRecyclerView)
        // the texts of the row at the position, once laid out and bound to the order
        fun listed(position: Int, orderId: Long) = await {
            // Each try advances the main looper by 16 ms and forces a layout, so adapter updates
            // and binding can catch up between polls; matching the order number keeps a row bound
            // to another order from passing.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Screens.layOut(list)
            list.findViewHolderForAdapterPosition(position)?.itemView?.let(Screens::texts)?.takeIf { it.contains(app.getString(R.string.order_number, "$orderId")) }
        }!!
        // Position 1 and not 0: the list opens with the day above order 3, so the four rows run
        // day, 3, day, 1, which puts order 1 at position 3.
        val shown = listed(1, 3)

        // Centro's orders 3 and 1, newest first, each under its day; order 2 is Jardins'
        val rows = orders.viewModel.items.value.orEmpty()
        // Only OrderInfo rows carry order ids; order 2 belongs to another store, so its absence
        // shows the list keeps to CENTRO.
        assertEquals(listOf(3L, 1L), rows.filterIsInstance<LastOrdersData.OrderInfo>().map { it.orderId })
        assertEquals(4, rows.size)
        assertTrue(shown.toString(), shown.any { it.contains("17,00") })
        // order 3 is taken out at the store, order 1 delivered at Ana's; each row tells its status
        assertTrue(shown.toString(), shown.containsAll(listOf(app.getString(R.string.pick_up_at_the_store), "Rua Augusta, 500 - Consolação, São Paulo", app.getString(R.string.withdrawn))))
        val delivered = listed(3, 1)
        assertTrue(delivered.toString(), delivered.containsAll(listOf(app.getString(R.string.delivery), "Rua Frei Caneca, 120 - apto 31 - Consolação, São Paulo", app.getString(R.string.delivered))))

        // The same position as the first row read above, so this click opens order 3.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        row.findViewById<View>(R.id.orderContainer).performClick()
        ShadowLooper.idleMainLooper()
        // Robolectric does not launch the activity; the shadow application records the intent, and
        // nextStartedActivity takes it off that record.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(OrderSingleActivity::class.java.name, opened.component?.className)
        assertEquals(3L, opened.getLongExtra("order_id", 0))
        // The flag is true because the order was opened from the list, the case in which the order
        // screen offers to repeat it.
        assertTrue(opened.getBooleanExtra("show_repeat_order", false))

        // the order was repeated there: the cart tab opens
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertEquals(2, tabBar.currentItem)

        // an order placed since is listed first when the tab is shown again
        val placed = place("takeout" to true, "payment" to mapOf("payment_method_id" to 2))
        tabBar.currentItem = 1
        assertEquals(placed, await { orders.viewModel.items.value?.filterIsInstance<LastOrdersData.OrderInfo>()?.first()?.orderId?.takeIf { it == placed } })
    }

    @Test
    fun h2AnOrderShowsItsStatusItemsTotalAndNoRepeatOutsideTheList() {
        // Opened outside the list, so the repeat button checked below stays hidden.
        val activity = openOrder(1, false)
        Screens.assertShows(activity, app.getString(R.string.your_order_was_delivered))
        Screens.assertShows(activity, "Croissant de manteiga")
        assertTrue((row(activity, R.id.totalView) as TextView).text.contains("36,00"))
        assertTrue(text(activity, R.id.tipView).contains("32,00"))
        assertFalse(activity.findViewById<View>(R.id.repeatOrderButton).isShown)
        // paid in cash on delivery, at Ana's
        assertEquals("Dinheiro", text(activity, R.id.paymentMethodText))
        assertEquals(app.getString(R.string.payment_on_delivery), text(activity, R.id.paymentStatusText))
        // The paid mark stays hidden for an order paid on delivery.
        assertFalse(row(activity, R.id.paidView).isShown)
        assertEquals("Rua Frei Caneca, 120 - apto 31 - Consolação, São Paulo", text(activity, R.id.addressText))
    }

    @Test
    fun h2AnOrderPaidOnlineShowsItsCardAndOnceApprovedItsEstimate() {
        // The card carries only a brand and last digits, which the payment text is built from:
        // last_digits 1111 gives the text ending in final 1111 checked below.
        val placed = place("address" to mapOf("street" to "Rua Frei Caneca", "number" to "120", "neighborhood" to "Consolação",
            "city" to "São Paulo", "lat" to "-23.5545", "lng" to "-46.6510"), "payment" to mapOf("card" to mapOf("brand" to "visa", "last_digits" to "1111")))
        time.set("11:01")
        val activity = openOrder(placed, false)
        Screens.assertShows(activity, app.getString(R.string.approved_order))
        Screens.assertShows(activity, app.getString(R.string.x_to_y_minutes, "30", "45"))
        assertEquals("Pagamento online final 1111", text(activity, R.id.paymentMethodText))
        assertEquals(app.getString(R.string.paid_through_app), text(activity, R.id.paymentStatusText))
    }

    @Test
    fun h3TheContactButtonsOpenMailDiallerAndWhatsApp() {
        val activity = openOrder(1, false)

        // Each click records one started intent, which is read before the next click, so every
        // check sees the intent of the button just pressed.
        row(activity, R.id.emailButton).performClick()
        val mail = shadowOf(app).nextStartedActivity
        assertEquals("mailto:centro@marie-marie.example", mail.dataString)

        row(activity, R.id.phoneButton).performClick()
        val dial = shadowOf(app).nextStartedActivity
        // The phone button opens the dialler with ACTION_DIAL rather than calling, with the number
        // in a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:1133331010", dial.dataString)

        row(activity, R.id.whatsAppButton).performClick()
        assertEquals("https://api.whatsapp.com/send?phone=+5511999991010", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun h4ATakeoutOrderInProgressOpensTheStoreInMapsDirections() {
        // Ana has just placed a takeout order (still waiting); the finished ones show no address
        val placed = place("takeout" to true, "payment" to mapOf("payment_method_id" to 2))
        // A fresh takeout order is opened because the store address and its map row are checked on
        // an order still in progress.
        val activity = openOrder(placed, false)
        assertEquals("Rua Augusta, 500 - Consolação, São Paulo", text(activity, R.id.storeAddressText))

        // the pin button, "Ver no mapa", passes the tap to its row
        assertFalse(row(activity, R.id.addressBautton).isClickable)
        assertEquals("Ver no mapa", (row(activity, R.id.addressBautton) as TextView).text.toString())
        row(activity, R.id.addressLayout).performClick()
        val maps = shadowOf(app).nextStartedActivity
        assertNotNull(maps)
        assertEquals(Intent.ACTION_VIEW, maps.action)
        assertEquals("www.google.com", maps.data?.host)
        assertEquals("-23.5505,-46.6520", maps.data?.getQueryParameter("destination"))
    }

    @Test
    fun h5RepeatingADoneOrderFromTheListFillsTheCartThatGoesOnToPayment() {
        val activity = openOrder(1, true)
        // Shown because the order was opened with fromOrdersList true.
        val repeat = activity.findViewById<View>(R.id.repeatOrderButton)
        assertTrue(repeat.isShown)

        repeat.performClick()
        ShadowLooper.idleMainLooper()

        // Repeating closes the order screen, so the cart is read only once the activity is
        // finishing.
        await { activity.takeIf { it.isFinishing } }
        // Read from the repository for the store, not from a screen: the items with their amounts,
        // the options chosen (those whose amount is above zero) and each item's comments.
        val cart = CartRepository().loadCart(CENTRO_ID).value
        assertEquals(listOf("Croissant de manteiga", "Café coado"), cart?.items?.map { it.item?.name })
        assertEquals(listOf(2, 1), cart?.items?.map { it.item?.amount })
        assertEquals(listOf("Chocolate"), cart?.items?.first()?.properties?.flatMap { it.options.orEmpty() }?.filter { (it.amount ?: 0) > 0 }?.map { it.name })
        assertEquals("Sem açúcar", cart?.items?.last()?.item?.comments)
        // This result is what the store takes as an order repeated, switching to its cart tab.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // the cart takes them as the menu's: its button goes on to payment
        Screens.useAddress(CartScreen.augusta)
        val screen = CartScreen.open()
        assertTrue(Screens.until { screen.text(R.id.finishButtonLabel) == "Continuar" })
        screen.view(R.id.finishButton).performClick()
        Screens.idle()
        assertEquals(OnOrOfflinePaymentActivity::class.java.name, CartScreen.nextStarted()?.component?.className)
    }

    @Test
    fun h6ASurveyLinkOpensAsCustomerSurveyAndAGoodRatingIsDetected() {
        val page = "https://marie-marie.example/pedidos/1"
        val intent = IntentsFactory.createToolbarWebViewIntent(app, page, "Pedido")
        // DeliveryActivity hosts ToolBarWebViewFragment for this intent, and the web view is
        // looked up inside that fragment once it is there.
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        val webView = await { Screens.fragment<ToolBarWebViewFragment>(activity)?.view?.findViewById<WebView>(R.id.webview) }!!
        // The client is driven by hand: shouldOverrideUrlLoading and onPageStarted are called by
        // the test, not by page loads.
        val client = shadowOf(webView).webViewClient
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        val survey = "https://marie-marie.example/surveys/7"
        // True means the web view does not load the survey itself; instead a new screen starts
        // with the same fragment, the survey URL and the customer survey title.
        assertTrue(client.shouldOverrideUrlLoading(webView, survey))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ToolBarWebViewFragment::class.java.name, opened.getStringExtra("fragment_name"))
        assertEquals(survey, opened.getStringExtra("url"))
        assertEquals(app.getString(R.string.customer_survey), opened.getStringExtra("title"))

        // any other link leaves the app
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/menu"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)

        val events = mutableListOf<String>()
        // Collects only messages tagged Analytics, and lives just for the two page starts below.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (tag == "Analytics") events.add(message)
            }
        })
        try {
            client.onPageStarted(webView, "$survey/done?rating=3", null)
            client.onPageStarted(webView, "$survey/done?rating=5", null)
        } finally {
            // Runs in finally so the tree is removed even if a call throws; uprootAll removes
            // every planted tree, not only this one.
            Timber.uprootAll()
        }
        // Of the two done pages, rating 3 and rating 5, exactly one event starts with
        // survey/good_rating, so only the 5 counts as a good rating.
        assertEquals(1, events.count { it.startsWith("survey/good_rating") })
    }
}
