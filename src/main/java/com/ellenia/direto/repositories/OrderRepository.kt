package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.utils.AppSettings

/**
 * The user's orders: fetched from the backend for the current store and kept in the local store,
 * where pushes change their status.
 */
class OrderRepository {

    val orderDao = OrderDao()

    fun getOrder(id: Long): LiveData<Order> = orderDao.getOrder(id)

    /**
     * A push told the order's new status: it is kept, and the order is handed on.
     */
    fun getOrderLiveData(orderId: String, status: String): LiveData<Order> {
        // a push's id that is no number names no order
        val id = orderId.toLongOrNull() ?: return MutableLiveData()
        orderDao.updateStatus(id, status)
        return orderDao.getOrder(id)
    }

    /**
     * The last order of the store, for the store screen's snackbar; with a user logged in, the
     * current store's orders are fetched again.
     */
    fun ordersOf(storeId: Long): StoreOrders {
        if (UserRepository.isLoggedIn() && storeId == AppSettings.instance.storeId) fetchOrders(1) { }
        return StoreOrders(Transformations.map(orderDao.getLastOrders(storeId, 1)) { it?.firstOrNull() })
    }

    /**
     * The order with its items; it is also kept as the store's order.
     */
    fun fetch(id: Long, callback: (CompleteOrder?) -> Unit) {
        val settings = AppSettings.instance
        val storeEncoded = settings.storeEncoded ?: return callback(null)
        DeliveryApplication.getInstance().webservices
            .order(settings.brand, storeEncoded, id)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                val order = response.data
                order?.let { orderDao.insert(settings.storeId, listOf(it.toOrder())) }
                callback(order)
            }, {
                callback(null)
            })
    }

    /**
     * One page (from 1) of the user's orders in the current store.
     */
    fun fetchOrders(page: Int, callback: (List<Order>?) -> Unit) {
        val settings = AppSettings.instance
        val storeEncoded = settings.storeEncoded ?: return callback(null)
        DeliveryApplication.getInstance().webservices
            .orders(settings.brand, storeEncoded, page)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                val orders = response.data
                orders?.let { orderDao.insert(settings.storeId, it) }
                callback(orders)
            }, {
                callback(null)
            })
    }

    class StoreOrders(private val lastOrder: LiveData<Order>) {
        /**
         * The observer gets the store's last order now and on every change, until it is
         * unregistered or registered again.
         */
        fun register(observer: Observer<Order?>) {
            unregister(observer)
            lastOrder.observeForever(observer)
            registered[observer] = lastOrder
        }

        companion object {
            private val registered = HashMap<Observer<Order?>, LiveData<Order>>()

            /** Takes the observer off the last order it was registered for. */
            fun unregister(observer: Observer<Order?>) {
                registered.remove(observer)?.removeObserver(observer)
            }
        }
    }
}
