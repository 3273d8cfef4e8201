package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Reward
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse
import com.ellenia.direto.utils.AppSettings
import rx.Observable

/**
 * The cart of each store, kept in the local store: its items with their options, address,
 * schedule, observation and the one benefit it can hold (a voucher, a loyalty reward or a
 * member-get-member reward: applying one takes the others off).
 */
class CartRepository {

    fun loadCart(storeId: Long): LiveData<CartWithItems> = LocalStore.liveData(key(storeId))

    /**
     * The store's cart; an empty one (no item list) while the store has none yet.
     */
    fun get(storeId: Long): LiveData<Cart> = Transformations.map(loadCart(storeId)) { cartWithItems ->
        cartWithItems?.cart?.also { it.items = cartWithItems.items } ?: Cart()
    }

    fun fetchSchedulingHours(storeEncoded: String): Observable<OrderSchedulingHoursResponse> =
        DeliveryApplication.getInstance().webservices
            .schedulingHours(AppSettings.instance.brand, storeEncoded)
            .compose(DefaultSchedulers.applySchedulers())

    /**
     * The item goes in as a new line of the cart, with its options.
     */
    fun addItem(storeId: Long, item: Item, callback: () -> Unit = {}) {
        // Adding the same item twice gives two lines.
        update(storeId) { it.items = it.items.orEmpty() + item.withCartId(storeId) }
        callback()
    }

    /**
     * Replaces the cart line with the same uid (an item edited after it was added).
     */
    fun updateItem(storeId: Long, item: ItemWithProperties, callback: () -> Unit = {}) {
        update(storeId) { cart ->
            cart.items = cart.items.orEmpty().map { if (it.item?.uid == item.item?.uid) item else it }
        }
        callback()
    }

    fun removeItem(storeId: Long, uid: Long, callback: () -> Unit = {}) {
        // Every line with that uid is removed.
        update(storeId) { cart -> cart.items = cart.items.orEmpty().filter { it.item?.uid != uid } }
        callback()
    }

    /**
     * 0 takes the schedule off (the order is for now).
     */
    fun updateSchedule(storeId: Long, timeMillis: Long, callback: () -> Unit) {
        update(storeId) { it.cart?.scheduledTo = timeMillis }
        callback()
    }

    /**
     * The notes typed for the order, which go with it.
     */
    fun updateObservation(storeId: Long, observation: String) {
        update(storeId) { it.cart?.observation = observation }
    }

    fun applyVoucher(storeId: Long, voucher: Voucher, callback: () -> Unit) {
        // Applying one benefit takes the others off through setBenefit.
        setBenefit(storeId, voucher = voucher.copy(isValid = true))
        callback()
    }

    /**
     * Keeps a voucher that does not apply to the cart, so it can be shown as invalid.
     */
    fun addVoucher(storeId: Long, voucher: Voucher, callback: () -> Unit) {
        setBenefit(storeId, voucher = voucher.copy(isValid = false))
        callback()
    }

    fun removeVoucher(storeId: Long) {
        // Removing a benefit clears only that one; the others stay.
        update(storeId) { it.cart?.voucher = null }
    }

    fun applyLoyalty(storeId: Long, reward: Reward, callback: () -> Unit) {
        setBenefit(storeId, loyaltyReward = reward.copy(isApplied = true))
        callback()
    }

    fun removeLoyalty(storeId: Long) {
        update(storeId) { it.cart?.loyaltyReward = null }
    }

    fun applyMemberGetMember(storeId: Long, reward: Reward, callback: () -> Unit) {
        setBenefit(storeId, memberGetMemberReward = reward.copy(isApplied = true))
        callback()
    }

    fun removeMemberGetMember(storeId: Long) {
        update(storeId) { it.cart?.memberGetMemberReward = null }
    }

    private fun setBenefit(storeId: Long, voucher: Voucher? = null, loyaltyReward: Reward? = null,
                           memberGetMemberReward: Reward? = null) {
        update(storeId) {
            // The two benefits not passed default to null, so all three are written each time.
            it.cart?.voucher = voucher
            it.cart?.loyaltyReward = loyaltyReward
            it.cart?.memberGetMemberReward = memberGetMemberReward
        }
    }

    /**
     * Reads the store's cart (a new empty one if there is none), changes it and writes it back
     * with its subtotal and total worked out again.
     */
    internal fun update(storeId: Long, change: (CartWithItems) -> Unit) {
        // With nothing stored, the cart starts empty.
        val cartWithItems = LocalStore.get<CartWithItems>(key(storeId)) ?: CartWithItems(Cart(), listOf())
        // A stored wrapper with no cart gets one, so change always finds a cart to write to.
        if (cartWithItems.cart == null) cartWithItems.cart = Cart()
        change(cartWithItems)
        // The totals are worked out after the change, so they include it.
        cartWithItems.cart?.apply {
            subtotal = cartWithItems.subtotal
            total = cartWithItems.netSubtotal
        }
        LocalStore.write(key(storeId), cartWithItems)
    }

    private fun key(storeId: Long) = "cart:$storeId"
}
