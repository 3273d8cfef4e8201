package com.ellenia.direto.jobs.payment

import android.app.Dialog
import android.view.View
import com.ellenia.direto.jobs.Screens.until
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Store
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

/**
 * What the payment jobs start from: the Centro store kept, Ana (data.json's user) logged in, and a
 * cart of two "Pain au chocolat" (R$ 22,00) to deliver to her Rua Frei Caneca address (fee
 * R$ 4,00 from the stand-in) or to take out.
 */
internal object PaymentFixture {

    /**
     * Two items at 11.00 each.
     */
    const val SUBTOTAL = 22.0
    /**
     * The fee StandInBackend asks for the home address; deliverHome() fetches it, nothing here
     * sets it.
     */
    const val FEE = 4.0

    val home = Address(street = "Rua Frei Caneca", number = "120", neighborhood = "Consolação", city = "São Paulo",
        zipCode = "01307001", latitude = "-23.5545", longitude = "-46.6510")

    /** The Centro store as the app keeps it, an empty cart, and nobody logged in. */
    fun start() {
        // The user, the cart and the saved addresses are cleared under the store's keys, so
        // nothing from an earlier test carries over.
        UserRepository.clearUser(null)
        LocalStore.write("cart:$CENTRO_ID", null)
        LocalStore.write("addresses:$CENTRO_ID", null)
        var store: Store? = null
        // fetchStore answers by callback; checkNotNull fails the setup if until gives back no
        // store.
        StoreRepository().fetchStore(CENTRO) { store = it }
        checkNotNull(until { store })
    }

    /**
     * Gson builds the Item as parsed JSON does: id 102, 11.00 each, amount 2.
     */
    fun fillCart() = CartRepository().addItem(CENTRO_ID, Gson().fromJson(
        """{"id":102,"name":"Pain au chocolat","numeric_price":11.0,"formatted_price":"R$ 11,00","amount":2}""", Item::class.java))

    /** The cart goes to Ana's home, with the fee the stand-in asks for it now. */
    fun deliverHome() {
        var checked: Boolean? = null
        // Only the callback's call matters; its argument is not read.
        AddressRepository().updateDeliveryInfo(home, CENTRO_ID, null) { checked = true }
        checkNotNull(until { checked })
    }

    fun takeOut() = useAddress(Address(takeout = 1))

    /** The order as the stand-in keeps it. */
    fun placedOrder(id: Long): CompleteOrder? {
        var order: CompleteOrder? = null
        OrderRepository().fetch(id) { order = it }
        // Null if until gives back nothing; callers apply !!.
        return until { order }
    }

    /** The dialog showing the text, once it shows. */
    fun dialogWith(text: String): Dialog? = until {
        // The last shown dialog still showing and holding the text is picked, so a newer sheet
        // wins over an older one with the same text.
        ShadowDialog.getShownDialogs().lastOrNull { dialog ->
            dialog.isShowing && ArrayList<View>().also {
                dialog.window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
            }.isNotEmpty()
        }
    }
}
