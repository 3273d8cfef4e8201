package com.ellenia.direto.jobs.cart

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ellenia.direto.R
import com.ellenia.direto.activities.AddressActivity
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.jobs.Screens.cart
import com.ellenia.direto.jobs.Screens.idle
import com.ellenia.direto.jobs.Screens.until
import com.ellenia.direto.jobs.Screens.useAddress
import com.ellenia.direto.jobs.cart.CartScreen.Companion.addToCart
import com.ellenia.direto.jobs.cart.CartScreen.Companion.augusta
import com.ellenia.direto.jobs.cart.CartScreen.Companion.nextStarted
import com.ellenia.direto.jobs.cart.CartScreen.Companion.open
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StandInBackend
import com.ellenia.direto.repositories.StandInBackend.Companion.CENTRO_ID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** E5: delivery or takeout, and the address, at checkout. */
@RunWith(RobolectricTestRunner::class)
class DeliveryModeTest {

    @get:Rule
    val backend = StandInBackend()

    /** The cart's address box asks how the order is had (the store also does takeout). */
    private fun chooseDeliveryMethod(screen: CartScreen, button: Int) {
        screen.view(R.id.layoutChangeAddress).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        idle()
    }

    @Test
    fun takeoutThenAnotherDeliveryAddressChangeTheFeeAndTotal() {
        addToCart(102, 2)
        addToCart(202, 1)
        useAddress(augusta)
        val screen = open()
        assertTrue(until { screen.text(R.id.totalValue) == "R$ 36,00" })

        chooseDeliveryMethod(screen, R.id.negative_button) // "Retirada"
        assertTrue(until { screen.text(R.id.addressLabel) == "Retirada" })
        assertEquals("Retirar na loja", screen.text(R.id.deliveryFeeValue))
        assertEquals("R$ 32,00", screen.text(R.id.totalValue))
        // kept: the payment screens read it, and the next cart change keeps it
        assertEquals(1, AddressRepository().getAddresses(CENTRO_ID).value?.firstOrNull()?.takeout)
        addToCart(202, 1)
        assertTrue(until { screen.text(R.id.totalValue) == "R$ 42,00" })
        assertEquals("Retirada", screen.text(R.id.addressLabel))

        chooseDeliveryMethod(screen, R.id.positive_button) // "Entrega": the address picker
        val picker = nextStarted()!!
        assertEquals(AddressActivity::class.java.name, picker.component!!.className)
        assertEquals("cart_address_box", picker.getStringExtra(AddressParentFragment.PARAM_FROM))

        // Alameda Santos: past the first 1,5 km, in the R$ 8,00 area
        val santos = Address(street = "Alameda Santos", number = "100", neighborhood = "Jardim Paulista", city = "São Paulo",
                zipCode = "01419001", latitude = "-23.5660", longitude = "-46.6560")
        screen.receive(picker, Activity.RESULT_OK, Intent().putExtra(AddressParentFragment.resultAddressKey, santos))
        assertTrue(until { screen.text(R.id.deliveryFeeValue) == "R$ 8,00" })
        assertEquals("Entrega", screen.text(R.id.addressLabel))
        assertTrue(screen.text(R.id.address).startsWith("Alameda Santos, 100"))
        assertEquals("R$ 50,00", screen.text(R.id.totalValue))
        // the address in use is the cart's, with the fee the backend gave
        assertEquals("Alameda Santos", cart()!!.cart!!.address!!.street)
        assertEquals("Alameda Santos", AddressRepository().getAddresses(CENTRO_ID).value?.firstOrNull()?.street)
        assertEquals(8.0, cart()!!.cart!!.address!!.deliveryFee!!.calculateFee(42.0, 42.0), 0.001)
    }
}
