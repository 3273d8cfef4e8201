/*
 * Checks the per-store cart kept by CartRepository. Each test uses a store id of its own (101, 102
 * or 103). The tests cover items with options and their totals, setting and clearing a schedule, a
 * voucher, a loyalty reward and a member-get-member reward each removing the others, and the
 * scheduling hours that StandInBackend returns. All changes except the hours fetch are read back
 * right after the call, with no wait.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.model.AvailableDay
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Reward
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartRepositoryTest {

    private val repository = CartRepository()
    @get:Rule
    val backend = StandInBackend()

    /** An item of the menu as the backend sends it, with one option chosen. */
    private fun item(id: Long, price: Double, optionPrice: Double): Item = Gson().fromJson(
        """{"id":$id,"name":"Item $id","numeric_price":$price,"formatted_price":"","amount":1,
            "properties":[{"name":"Extra","options":[{"name":"Cheese","price":$optionPrice,"amount":1}]}]}""", Item::class.java)

    /**
     * Reads the current value of the live data from loadCart, which must already hold the cart.
     */
    private fun cart(storeId: Long): CartWithItems = repository.loadCart(storeId).value!!

    @Test
    fun itemsWithOptionsAreAddedChangedAndRemovedAndTheTotalsFollow() {
        repository.addItem(101L, item(1, 10.0, 2.0))
        repository.addItem(101L, item(2, 5.0, 1.0))
        assertEquals(2, cart(101L).items!!.size)
        // (10 + 2) + (5 + 1) = 18.
        assertEquals(18.0, cart(101L).cart!!.subtotal, 0.001)

        val first = cart(101L).items!![0]
        first.item!!.amount = 2
        // The amount is changed on the line read back from the cart and then written back: 2 × 12
        // + 6 = 30.
        repository.updateItem(101L, first)
        assertEquals(30.0, cart(101L).cart!!.subtotal, 0.001)

        repository.removeItem(101L, first.item!!.uid!!)
        assertEquals(listOf(2L), cart(101L).items!!.map { it.item!!.id })
        // Only item 2 and its option are left, 5 + 1 = 6, and the total carries no fee or
        // discount.
        assertEquals(6.0, cart(101L).cart!!.total, 0.001)
    }

    @Test
    fun scheduleIsSetAndTakenOff() {
        repository.updateSchedule(102L, 1_700_000_000_000L) {}
        assertTrue(cart(102L).cart!!.isScheduled())

        // A time of 0 takes the schedule off.
        repository.updateSchedule(102L, 0L) {}
        assertFalse(cart(102L).cart!!.isScheduled())
    }

    @Test
    fun voucherLoyaltyAndMemberGetMemberTakeEachOtherOff() {
        val voucher = Gson().fromJson("""{"code":"PROMO10"}""", Voucher::class.java)
        val reward = Gson().fromJson("""{"id":7,"benefit_type":"percentage","benefit_value":"10"}""", Reward::class.java)

        repository.addVoucher(103L, voucher) {}
        // addVoucher stores the voucher without applying it, and applyVoucher then marks it
        // applied.
        assertFalse(cart(103L).cart!!.voucher!!.isApplied())

        repository.applyVoucher(103L, voucher) {}
        assertTrue(cart(103L).cart!!.voucher!!.isApplied())

        repository.applyLoyalty(103L, reward) {}
        // Applying loyalty removes the voucher, member-get-member then removes loyalty, and the
        // voucher then removes member-get-member.
        assertNull(cart(103L).cart!!.voucher)
        assertEquals(true, cart(103L).cart!!.loyaltyReward!!.isApplied)

        repository.applyMemberGetMember(103L, reward) {}
        assertNull(cart(103L).cart!!.loyaltyReward)
        assertEquals(7L, cart(103L).cart!!.memberGetMemberReward!!.id)

        repository.applyVoucher(103L, voucher) {}
        assertNull(cart(103L).cart!!.memberGetMemberReward)
        assertEquals("PROMO10", cart(103L).cart!!.voucher!!.code)
    }

    @Test
    fun schedulingHoursComeForTheStoresNextDaysFromTodayOn() {
        var days: List<AvailableDay>? = null
        repository.fetchSchedulingHours(StandInBackend.CENTRO).subscribe { days = it.data?.available_days }
        StandInBackend.await { days }

        // Five days, starting with today.
        assertEquals(5, days?.size)
        assertTrue(days!![0].isToday)
        // the store opens every day: each later day has hours to choose
        assertTrue(days!!.drop(1).all { !it.hours.isNullOrEmpty() })
    }
}
