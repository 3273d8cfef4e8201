package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.model.entity.Order

/**
 * The user's orders kept in the local store, with the store each belongs to, the newest first.
 */
class OrderDao {

    /**
     * Every store's orders are kept together under one key, so each order carries its store's id
     * to filter by.
     */
    private class StoreOrder(val storeId: Long, val order: Order)

    private fun all(): LiveData<List<StoreOrder>> = LocalStore.liveData(ORDERS)

    /**
     * The list is kept newest first, so take(limit) gives the store's latest orders.
     */
    fun getLastOrders(storeId: Long, limit: Int): LiveData<List<Order>> = Transformations.map(all()) { orders ->
        orders.orEmpty().filter { it.storeId == storeId }.map { it.order }.take(limit)
    }

    fun getOrder(id: Long): LiveData<Order> = Transformations.map(all()) { orders ->
        orders?.firstOrNull { it.order.id == id }?.order
    }

    /**
     * A one-off read that does not follow later writes.
     */
    fun find(id: Long): Order? = LocalStore.get<List<StoreOrder>>(ORDERS)?.firstOrNull { it.order.id == id }?.order

    /**
     * Adds the orders of the store, replacing those already kept under the same id.
     */
    fun insert(storeId: Long, orders: List<Order>) {
        val ids = orders.map { it.id }
        // Example: kept ids 5 and 3, inserting 3 and 7, gives 7, 5, 3 with the new 3. An order
        // without an id sorts as 0.
        val kept = LocalStore.get<List<StoreOrder>>(ORDERS).orEmpty().filter { it.order.id !in ids }
        LocalStore.write(ORDERS, (kept + orders.map { StoreOrder(storeId, it) }).sortedByDescending { it.order.id ?: 0L })
    }

    /**
     * Changes the status of a kept order (from a push); an order not kept is left alone.
     */
    fun updateStatus(id: Long, status: String) {
        val orders = LocalStore.get<List<StoreOrder>>(ORDERS) ?: return
        val storeOrder = orders.firstOrNull { it.order.id == id } ?: return
        // The parsed copy is changed and the whole list written back, so observers get a new copy.
        storeOrder.order.statusCode = status
        LocalStore.write(ORDERS, orders)
    }

    fun clear() {
        LocalStore.write(ORDERS, null)
    }

    private companion object {
        const val ORDERS = "orders"
    }
}
