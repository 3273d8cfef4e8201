/*
 * Checks DeliveryFee. isFreeFor holds only when a free-delivery minimum is set and the value
 * reaches it, and never for null. calculateFee prefers the address amount over the fixed value (7
 * over 5), takes the percent of the subtotal (10% of 40 = 4), and gives 0 once the subtotal
 * reaches the minimum (40 ≥ 30).
 */
package com.ellenia.direto.model.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeliveryFeeTest {

    @Test
    fun feeIsFreeFromItsMinimumOnly() {
        // With no minimum set, even 100 does not make delivery free.
        assertFalse(DeliveryFee(type = "FIXED", value = 5.0).isFreeFor(100.0))
        val fee = DeliveryFee(type = "FIXED", value = 5.0, freeDeliveryMinimum = 50.0)
        assertFalse(fee.isFreeFor(49.9))
        assertFalse(fee.isFreeFor(null))
        assertTrue(fee.isFreeFor(50.0))
    }

    @Test
    fun feeIsTheAddressAmountTheFixedValueOrAPercentageOfTheSubtotal() {
        assertEquals(5.0, DeliveryFee(type = "FIXED", value = 5.0).calculateFee(40.0, 40.0), 0.001)
        assertEquals(7.0, DeliveryFee(type = "FIXED", amount = 7.0, value = 5.0).calculateFee(40.0, 40.0), 0.001)
        assertEquals(4.0, DeliveryFee(type = "PERCENT", percent = 10.0).calculateFee(40.0, 40.0), 0.001)
        assertEquals(0.0, DeliveryFee(type = "FIXED", value = 5.0, freeDeliveryMinimum = 30.0).calculateFee(40.0, 40.0), 0.001)
    }
}
