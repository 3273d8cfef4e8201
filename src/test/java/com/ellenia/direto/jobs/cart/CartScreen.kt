package com.ellenia.direto.jobs.cart

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ellenia.direto.R
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.menuItem
import com.ellenia.direto.jobs.Screens.until
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import com.ellenia.direto.repositories.StoreRepository
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The Centro store's cart as the user reaches it: items put in the cart through CartRepository (as
 * the item screen does), the address in use kept through AddressRepository (as the address
 * picker does), then the store opened with the app's own intent and its "cart" tab selected.
 */
internal class CartScreen(val controller: ActivityController<StoreActivity>) {

    val activity: StoreActivity get() = controller.get()

    val fragment: ReviewOrderFragment
        get() = storeParent.childFragmentManager.fragments.filterIsInstance<ReviewOrderFragment>().first()

    private val storeParent: StoreParentFragment
        get() = activity.supportFragmentManager.fragments.filterIsInstance<StoreParentFragment>().first()

    /**
     * requireView throws if the cart fragment has no view yet.
     */
    fun view(id: Int): View = fragment.requireView().findViewById(id)

    /** The view's text as read, the no-break spaces of currency formats as spaces. */
    fun text(id: Int): String = (view(id) as TextView).text.toString().replace('\u00A0', ' ')

    /** The titles of the cart's item lines, "2x Pain au chocolat". */
    fun itemTitles(): List<String> {
        val rows = view(R.id.orderSummaryContainer) as LinearLayout
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.itemTitle).text.toString() }
    }

    /** Hands the screen the result of the activity it started, as Android would. */
    fun receive(started: Intent, resultCode: Int, data: Intent?) {
        shadowOf(activity).receiveResult(started, resultCode, data)
        // Runs the work the result queues, so the test reads the screen after it.
        idle()
    }

    companion object {
        val app get() = RuntimeEnvironment.getApplication()

        /**
         * One repository shared by all tests in this JVM.
         */
        val cartRepository = CartRepository()

        /** A Rua Augusta address, in the store's first delivery area (R$ 4,00). */
        val augusta = Address(street = "Rua Augusta", number = "500", neighborhood = "Consolação", city = "São Paulo",
                zipCode = "01305000", latitude = "-23.5530", longitude = "-46.6530")

        /** The item, in that amount, goes into the cart. */
        fun addToCart(id: Long, amount: Int) {
            // The amount is set on the menu item before it is added, so one call adds that many.
            cartRepository.addItem(CENTRO_ID, menuItem(id).also { it.amount = amount })
        }

        /** The store (as the store list keeps it), then its screen on the cart tab. */
        fun open(intent: Intent = IntentsFactory.createStoreByEncodedIntent(app, CENTRO)): CartScreen {
            var fetched = false
            // The store is fetched and stored before the screen opens, and the test waits for the
            // callback.
            StoreRepository().fetchStore(CENTRO) { fetched = true }
            StandInBackend.await { if (fetched) true else null }
            val screen = CartScreen(Robolectric.buildActivity(StoreActivity::class.java, intent).setup())
            // Until the parent and cart fragments exist the lookups throw, so each try is wrapped
            // and retried until the cart fragment has a view.
            until { runCatching { screen.storeParent.selectCartTab(); screen.fragment.view != null }.getOrDefault(false) }
            idle()
            return screen
        }

        /**
         * Each call takes the intent off the queue, so a second call gives the next one, or null.
         */
        fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
    }
}
