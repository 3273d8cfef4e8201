package com.ellenia.direto.jobs.payment

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.LocalStore
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.google.gson.Gson
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * What the payment jobs start from: the Centro store kept, Ana (data.json's user) logged in, and a
 * cart of two "Pain au chocolat" (R$ 22,00) to deliver to her Rua Frei Caneca address (fee
 * R$ 4,00 from the stand-in) or to take out.
 */
internal object PaymentFixture {

    const val SUBTOTAL = 22.0
    const val FEE = 4.0

    val home = Address(street = "Rua Frei Caneca", number = "120", neighborhood = "Consolação", city = "São Paulo",
        zipCode = "01307001", latitude = "-23.5545", longitude = "-46.6510")

    /** The Centro store as the app keeps it, an empty cart, and nobody logged in. */
    fun start() {
        UserRepository.clearUser(null)
        LocalStore.write("cart:$CENTRO_ID", null)
        LocalStore.write("addresses:$CENTRO_ID", null)
        var store: Store? = null
        StoreRepository().fetchStore(CENTRO) { store = it }
        checkNotNull(until { store })
    }

    fun logInAna() = UserRepository().saveUser(User(id = 1, name = "Ana", email = "ana@example.com"), "ana-session-1")

    fun fillCart() = CartRepository().addItem(CENTRO_ID, Gson().fromJson(
        """{"id":102,"name":"Pain au chocolat","numeric_price":11.0,"formatted_price":"R$ 11,00","amount":2}""", Item::class.java))

    /** The cart goes to Ana's home, with the fee the stand-in asks for it now. */
    fun deliverHome() {
        var checked: Boolean? = null
        AddressRepository().updateDeliveryInfo(home, CENTRO_ID, null) { checked = true }
        checkNotNull(until { checked })
    }

    fun takeOut() = AddressRepository().saveAddress(Address(takeout = 1), CENTRO_ID)

    /** The order as the stand-in keeps it. */
    fun placedOrder(id: Long): CompleteOrder? {
        var order: CompleteOrder? = null
        OrderRepository().fetch(id) { order = it }
        return until { order }
    }

    /**
     * Runs the main looper, its clock moving on (delayed posts run), until the value is there:
     * requests answer from RxJava's io threads.
     */
    fun <T> until(value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        // read once a round: some values are taken as read (an activity's next started intent)
        var result = value()
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            result = value()
        }
        return result
    }

    /** The texts the screen shows now (snackbars included). */
    fun shownTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    /** The dialog showing the text, once it shows. */
    fun dialogWith(text: String): Dialog? = until {
        ShadowDialog.getShownDialogs().lastOrNull { dialog ->
            dialog.isShowing && ArrayList<View>().also {
                dialog.window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
            }.isNotEmpty()
        }
    }

    /** Waits until the screen shows the text. */
    fun awaitText(activity: Activity, text: String): Boolean =
        until { shownTexts(activity).any { it.contains(text) }.takeIf { it } } == true

    /** Fails, naming what the screen shows, unless it comes to show the text. */
    fun assertShows(activity: Activity, text: String) {
        if (!awaitText(activity, text)) throw AssertionError("\"$text\" not shown; shown: ${shownTexts(activity)}")
    }
}
