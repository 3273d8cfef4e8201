/*
 * Checks Address conversions. toParams maps only the set fields under their JSON names, such as
 * zipcode and lat, or nests them under a prefix as "address[city]". toDisplayString and
 * formattedAddress build the text shown to the user. The test also covers isEmpty, isComplete and
 * isFreeDelivery.
 */
package com.ellenia.direto.model.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AddressTest {

    private val address = Address(street = "Rua A", number = "10", complement = "ap 2", neighborhood = "Centro",
        city = "Recife", zipCode = "50000-000", latitude = "-8.05")

    @Test
    fun paramsAreTheSetFieldsUnderTheirJsonNamesOptionallyPrefixed() {
        val params = address.toParams()
        assertEquals("Rua A", params["street"])
        assertEquals("50000-000", params["zipcode"])
        assertEquals("-8.05", params["lat"])
        // Longitude is unset, so there is no "lng" key at all.
        assertFalse(params.containsKey("lng"))
        assertEquals("Recife", address.toParams("address")["address[city]"])
        // takeout keeps its Int value 1 rather than becoming text.
        assertEquals(1, Address(takeout = 1).toParams()["takeout"])
    }

    @Test
    fun displayStringHidesStreetAndNumberWhenAsked() {
        assertEquals("Rua A, 10 - ap 2 - Centro, Recife", address.toDisplayString(false))
        // true drops the street, number and complement and keeps only the neighborhood and city.
        assertEquals("Centro, Recife", address.toDisplayString(true))
        assertEquals("Rua A - Recife", Address(street = "Rua A", city = "Recife").formattedAddress)
    }

    @Test
    fun emptyCompleteAndFreeDelivery() {
        assertTrue(Address().isEmpty())
        assertFalse(address.isEmpty())
        assertTrue(address.isComplete())
        // A blank number " " counts as missing.
        assertFalse(address.copy(number = " ").isComplete())
        assertTrue(address.copy(deliveryFee = DeliveryFee(type = "FIXED", value = 0.0)).isFreeDelivery())
        assertFalse(address.copy(deliveryFee = DeliveryFee(type = "FIXED", value = 4.0)).isFreeDelivery())
    }
}
