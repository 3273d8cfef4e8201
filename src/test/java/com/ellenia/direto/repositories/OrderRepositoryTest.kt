package com.ellenia.direto.repositories

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Order
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderRepositoryTest {

    private fun order(id: Long): Order = Gson().fromJson("""{"id":$id,"status":"WAITING"}""", Order::class.java)

    @Test
    fun theStoresLastOrderAndItsPushedStatusReachTheRegisteredObserver() {
        val repository = OrderRepository()
        repository.orderDao.insert(5L, listOf(order(1), order(2)))
        repository.orderDao.insert(6L, listOf(order(3)))

        var last: Order? = null
        repository.ordersOf(5L).register(Observer { last = it })
        assertEquals(2L, last?.id)

        repository.getOrderLiveData("2", "IN_TRANSIT")
        assertEquals("IN_TRANSIT", last?.statusCode)
    }
}
