/*
 * Checks Cart.isVoucherApplicable. A voucher with a minimum applies from that value inclusive:
 * 29.9 fails and 30.0 passes. A voucher naming item ids applies only to carts holding one of those
 * items, even at a total of 50.
 */
package com.ellenia.direto.model.entity

import com.ellenia.direto.model.ModelJson.item
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CartTest {

    @Test
    fun voucherAppliesFromItsMinimumAndOnlyToCartsWithItsItems() {
        val voucher = Voucher(code = "V", minimumOrderValue = 30.0)
        assertFalse(Cart.isVoucherApplicable(29.9, listOf(item(1, 29.9)), voucher))
        assertTrue(Cart.isVoucherApplicable(30.0, listOf(item(1, 30.0)), voucher))

        val itemVoucher = Voucher(code = "I", itemIds = listOf(2L))
        assertFalse(Cart.isVoucherApplicable(50.0, listOf(item(1, 50.0)), itemVoucher))
        assertTrue(Cart.isVoucherApplicable(50.0, listOf(item(1, 40.0), item(2, 10.0)), itemVoucher))
    }
}
