package com.ellenia.direto.model.entity

import com.ellenia.direto.model.ModelJson.item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

    @Test
    fun scheduleIsTheScheduledMillisAndZeroIsNone() {
        val cart = Cart(scheduledTo = 1_700_000_000_000L)
        assertTrue(cart.isScheduled())
        assertEquals(1_700_000_000_000L, cart.scheduledTime!!.timeInMillis)

        cart.scheduledTo = 0L
        assertFalse(cart.isScheduled())
        assertNull(cart.scheduledTime)
    }

    @Test
    fun rewardStateFollowsTheRewardsHeld() {
        val cart = Cart()
        assertFalse(cart.hasLoyaltyReward() || cart.hasMemberGetMemberReward() || cart.isVoucher)
        cart.loyaltyReward = Reward(1, true, "percentage", "10", null, null, null, null, true)
        cart.voucher = Voucher(code = "V")
        assertTrue(cart.hasLoyaltyReward())
        assertTrue(cart.isVoucher)
        assertFalse(cart.hasMemberGetMemberReward())
    }
}
