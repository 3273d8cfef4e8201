/*
 * Checks the order repository against the in-process backend that the StandInBackend rule starts
 * for each test. JUnit runs the rule's before() ahead of start(), so the app state is reset before
 * the local order store is cleared and Screens.logInAna is called. The tests cover three paths:
 * stored orders reaching an observer, orders fetched for a user and for a guest, and a full order
 * that is fetched and then kept. Fetched answers arrive on the main looper, so each check on them
 * follows StandInBackend.await.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.Observer
import com.ellenia.direto.jobs.Screens
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.User
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderRepositoryTest {

    @get:Rule
    val backend = StandInBackend()
    private val user = User().apply { name = "Ana" }

    @Before
    fun start() {
        OrderRepository().orderDao.clear()
        // the session data.json gives its user
        Screens.logInAna(user)
    }

    /**
     * Gson fills only id and status WAITING, leaving every other field at whatever Gson gives a
     * missing one.
     */
    private fun order(id: Long): Order = Gson().fromJson("""{"id":$id,"status":"WAITING"}""", Order::class.java)

    @Test
    fun theStoresLastOrderAndItsPushedStatusReachTheRegisteredObserver() {
        val repository = OrderRepository()
        repository.orderDao.insert(5L, listOf(order(1), order(2)))
        repository.orderDao.insert(6L, listOf(order(3)))

        var last: Order? = null
        // The observer gets a value during register itself: the last of the orders stored under 5,
        // id 2, and not id 3, which is stored under 6.
        repository.ordersOf(5L).register(Observer { last = it })
        assertEquals(2L, last?.id)

        // Pushing IN_TRANSIT for order "2" reaches the same observer synchronously, with no await.
        repository.getOrderLiveData("2", "IN_TRANSIT")
        assertEquals("IN_TRANSIT", last?.statusCode)
    }

    @Test
    fun theUsersOrdersInTheStoreAreFetchedAndAGuestGetsNone() {
        val repository = OrderRepository()
        var last: Order? = null
        repository.ordersOf(StandInBackend.CENTRO_ID).register(Observer { last = it })
        StandInBackend.await { last }
        // the store's orders of the user, newest first
        assertEquals(3L, last?.id)
        assertEquals(17.0, last?.amount)

        UserRepository.clearUser(user)
        var answered = false
        // Starting from an empty list rather than null lets the check below tell a null answer
        // apart from no answer.
        var orders: List<Order>? = listOf()
        repository.fetchOrders(1) { orders = it; answered = true }
        // takeIf turns false into null, so await keeps idling until the callback has run.
        StandInBackend.await { answered.takeIf { it } }
        assertNull(orders)
    }

    @Test
    fun theFetchedOrderComesWithItsItemsAndTotalsAndIsKept() {
        val repository = OrderRepository()
        var order: CompleteOrder? = null
        repository.fetch(1L) { order = it }
        StandInBackend.await { order }

        assertEquals(listOf(101L, 201L), order?.items?.map { it.id })
        assertEquals(32.0, order?.subtotal)
        assertEquals(4.0, order?.deliveryFeeValue)
        // 32 subtotal plus 4 delivery fee gives the 36 amount.
        assertEquals(36.0, order?.amount)
        var kept: Order? = null
        // Reading the same amount back through getOrder shows the fetched order was stored
        // locally.
        repository.getOrder(1L).observeForever { kept = it }
        assertEquals(36.0, kept?.amount)
    }
}
