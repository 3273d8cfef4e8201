/*
 * Checks Voucher. A voucher counts as applied and gives a discount only once isValid is true.
 * fixed_value discounts its value up to the base, so 30 on a base of 20 gives 20. percentage takes
 * its share, so 10% of 50 is 5. shipping gives no amount but free shipping. A voucher naming item
 * ids discounts only those items.
 */
package com.ellenia.direto.model.entity

import com.ellenia.direto.model.ModelJson.item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VoucherTest {

    @Test
    fun onlyAVoucherValidForTheCartIsAppliedAndDiscounts() {
        val voucher = Voucher(code = "V", benefitType = "fixed_value", benefitValue = 5.0)
        assertFalse(voucher.isApplied())
        assertEquals(0.0, voucher.getDiscountAmount(20.0, null), 0.001)
        assertTrue(voucher.copy(isValid = true).isApplied())
    }

    @Test
    fun discountIsAFixedValueUpToTheBaseOrAPercentageOfIt() {
        val fixed = Voucher(code = "F", benefitType = "fixed_value", benefitValue = 30.0, isValid = true)
        assertEquals(20.0, fixed.getDiscountAmount(20.0, null), 0.001)
        assertEquals(30.0, fixed.getDiscountAmount(50.0, null), 0.001)

        val percent = Voucher(code = "P", benefitType = "percentage", benefitValue = 10.0, isValid = true)
        assertEquals(5.0, percent.getDiscountAmount(50.0, null), 0.001)

        val shipping = Voucher(code = "S", benefitType = "shipping", isValid = true)
        assertEquals(0.0, shipping.getDiscountAmount(50.0, null), 0.001)
        assertTrue(shipping.isFreeShipping)
        assertFalse(shipping.isDiscount())
    }

    @Test
    fun aVoucherNamingItemsDiscountsOnlyThoseItems() {
        val voucher = Voucher(code = "I", benefitType = "percentage", benefitValue = 50.0, itemIds = listOf(2L), isValid = true)
        val items = listOf(item(1, 40.0), item(2, 10.0, amount = 2))
        // Item 2 costs 10.0 × amount 2 = 20, and 50% of that is 10. Item 1's 40 is ignored even
        // though the base is 60.
        assertEquals(10.0, voucher.getDiscountAmount(60.0, items), 0.001)
    }
}
