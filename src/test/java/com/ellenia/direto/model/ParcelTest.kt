package com.ellenia.direto.model

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.model.ModelJson.item
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.model.entity.Property
import com.ellenia.direto.model.entity.StoreSettings
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hand-written parcels read back what they write. */
@RunWith(RobolectricTestRunner::class)
class ParcelTest {

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun addressCartSettingsAndCartLineSurviveAParcel() {
        val address = Address(street = "Rua A", number = "10", latitude = "-8.05", timeMin = 20, isCovered = true,
            deliveryFee = DeliveryFee(type = "FIXED", value = 5.0), userAddress = Address.UserAddress(3, "Home"),
            lastUpdate = 99L)
        assertEquals(address, roundTrip(address, Address.CREATOR))
        assertNull(roundTrip(Address(1), Address.CREATOR).userAddress)

        val cart = roundTrip(Cart(address = address, voucher = Voucher(code = "V", isValid = true), subtotal = 12.0,
            total = 10.0, scheduledTo = 5L, observation = "no onions"), Cart.CREATOR)
        assertEquals(address, cart.address)
        assertEquals("V", cart.voucher!!.code)
        assertEquals(10.0, cart.total, 0.001)
        assertEquals(5L, cart.scheduledTo)
        assertEquals("no onions", cart.observation)

        val settings = roundTrip(StoreSettings(color = "#FF0000", freeDeliveryMinimum = 50.0, useMinimumOrderForTakeAway = true),
            StoreSettings.CREATOR)
        assertEquals("#FF0000", settings.color)
        assertEquals(50.0, settings.freeDeliveryMinimum!!, 0.001)
        assertEquals(true, settings.useMinimumOrderForTakeAway)

        val property = Property(1, "Sauces", null, 0, 1, null, emptyList())
        val line = roundTrip(ItemWithProperties(item(1, 10.0), listOf(item(2, 3.0)), listOf(property)), ItemWithProperties.CREATOR)
        assertEquals(1L, line.item!!.id)
        assertEquals(listOf(2L), line.subItems.map { it.id })
        assertEquals(listOf(property), line.properties)
    }
}
