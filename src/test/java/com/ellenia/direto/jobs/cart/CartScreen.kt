package com.ellenia.direto.jobs.cart

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.activities.StoreActivity
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.CategoryRepository
import com.ellenia.direto.repositories.LocalStore
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import java.time.Duration
import com.ellenia.direto.utils.OnNextSubscriber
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

    fun view(id: Int): View = fragment.requireView().findViewById(id)

    /** The view's text as read, the no-break spaces of currency formats as spaces. */
    fun text(id: Int): String = (view(id) as TextView).text.toString().replace('\u00A0', ' ')

    fun until(condition: () -> Boolean): Boolean = Companion.until(condition)

    /** Hands the screen the result of the activity it started, as Android would. */
    fun receive(started: Intent, resultCode: Int, data: Intent?) {
        shadowOf(activity).receiveResult(started, resultCode, data)
        idle()
    }

    companion object {
        val app get() = RuntimeEnvironment.getApplication()

        val cartRepository = CartRepository()

        /** A Rua Augusta address, in the store's first delivery area (R$ 4,00). */
        val augusta = Address(street = "Rua Augusta", number = "500", neighborhood = "Consolação", city = "São Paulo",
                zipCode = "01305000", latitude = "-23.5530", longitude = "-46.6530")

        /**
         * What earlier tests of the same run left in the local store (it outlives each test's
         * application) is cleared.
         */
        fun clearLocalStore() {
            listOf("cart:$CENTRO_ID", "addresses:$CENTRO_ID", "stores", "invoice").forEach { LocalStore.write(it, null) }
            UserRepository.clearUser(null)
        }

        /** The store's menu item, as the backend sends it. */
        fun menuItem(id: Long): Item {
            var menu: CategoriesList? = null
            CategoryRepository().getCategories(CENTRO, object : OnNextSubscriber<BaseResponse<CategoriesList>>() {
                override fun onNext(t: BaseResponse<CategoriesList>) {
                    menu = t.data
                }
            })
            StandInBackend.await { menu }
            return menu!!.categories!!.flatMap { it.items.orEmpty() }.first { it.id == id }
        }

        /** The item, in that amount, goes into the cart. */
        fun addToCart(id: Long, amount: Int) {
            cartRepository.addItem(CENTRO_ID, menuItem(id).also { it.amount = amount })
        }

        fun useAddress(address: Address) {
            AddressRepository().saveAddress(address, CENTRO_ID)
        }

        fun cart(): CartWithItems? = LocalStore.get<CartWithItems>("cart:$CENTRO_ID")

        /** The store (as the store list keeps it), then its screen on the cart tab. */
        fun open(intent: Intent = IntentsFactory.createStoreByEncodedIntent(app, CENTRO)): CartScreen {
            var fetched = false
            StoreRepository().fetchStore(CENTRO) { fetched = true }
            StandInBackend.await { if (fetched) true else null }
            val screen = CartScreen(Robolectric.buildActivity(StoreActivity::class.java, intent).setup())
            screen.until { runCatching { screen.storeParent.selectCartTab(); screen.fragment.view != null }.getOrDefault(false) }
            idle()
            return screen
        }

        /** Runs the main looper a frame at a time until the condition holds, for up to half a minute. */
        fun until(condition: () -> Boolean): Boolean {
            val looper = shadowOf(Looper.getMainLooper())
            val deadline = System.currentTimeMillis() + 30_000
            while (!condition()) {
                if (System.currentTimeMillis() > deadline) return false
                looper.idleFor(Duration.ofMillis(16))
                Thread.sleep(10)
            }
            return true
        }

        /**
         * Runs the main looper, a frame at a time (data bindings and animations run on frames),
         * until nothing comes to it for a while (requests answer from RxJava's threads).
         */
        fun idle() {
            val looper = shadowOf(Looper.getMainLooper())
            var quiet = 0
            for (round in 1..200) {
                looper.idleFor(Duration.ofMillis(16))
                if (looper.isIdle) quiet++ else quiet = 0
                if (quiet == 10) return
                Thread.sleep(10)
            }
        }

        /** Lays the list out on a large screen, so that its rows are bound. */
        fun layOut(list: RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 2000, 2000)
        }

        fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
    }
}
