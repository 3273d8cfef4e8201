package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.AppSettings

/**
 * The user's addresses for each store, kept in the local store, the one in use first. The one in
 * use is also the address of the store's cart (takeout is an address with takeout = 1).
 */
class AddressRepository {

    private val cartRepository = CartRepository()

    fun getAddresses(storeId: Long): LiveData<List<Address>> = LocalStore.liveData(key(storeId))

    /**
     * An empty or missing list gives a null address.
     */
    fun getAddress(storeId: Long): LiveData<Address> = Transformations.map(getAddresses(storeId)) { it?.firstOrNull() }

    fun saveAddress(address: Address, storeId: Long, callback: (Address?) -> Unit = {}) {
        // A new address replaces only copies of itself, so the same address is never listed twice.
        keep(address, storeId, address)
        callback(address)
    }

    /**
     * Asks the backend again whether and at what fee the store delivers to the address (on the
     * scheduled date, if any) and keeps the answer.
     */
    fun updateDeliveryInfo(address: Address, storeId: Long, scheduledDate: String?, callback: () -> Unit) {
        // With no store slug nothing is asked and the callback is not called.
        val storeEncoded = AppSettings.instance.storeEncoded ?: return
        val params = address.toParams()
        // The date goes in only when there is one; without it the check is for now.
        scheduledDate?.let { params["scheduling"] = it }
        DeliveryApplication.getInstance().webservices
            .checkAddress(AppSettings.instance.brand, storeEncoded, params)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                val checked = response.data?.address ?: return@subscribe
                // the local address, with the fee and times the backend worked out now
                val updated = address.copy(
                    isCovered = checked.isCovered,
                    timeMin = checked.timeMin,
                    timeMax = checked.timeMax,
                    deliveryFee = checked.deliveryFee,
                    deliveryInfo = checked.deliveryInfo
                )
                // an answer that changes nothing is not kept again: keeping it wakes the cart's
                // observers, which would ask again for an address the store has no delivery info for
                if (updated != address) {
                    // lastUpdate is set after the comparison, so the timestamp alone never counts
                    // as a change.
                    keep(updated.copy(lastUpdate = System.currentTimeMillis()), storeId, address)
                }
                callback()
            }, { })
    }

    /**
     * Puts the address first (in use) in place of the one it replaces, and on the store's cart. A
     * saved address is the same one by its id, whatever fee or times its copies carry.
     */
    private fun keep(address: Address, storeId: Long, replaced: Address) {
        // Copies of both the replaced and the new address are dropped, so [X, Y] kept with Y' in
        // place of Y gives [Y', X].
        val addresses = LocalStore.get<List<Address>>(key(storeId)).orEmpty().filter { !it.sameAs(replaced) && !it.sameAs(address) }
        LocalStore.write(key(storeId), listOf(address) + addresses)
        cartRepository.update(storeId) { it.cart?.address = address }
    }

    /**
     * The rule follows other: a saved other matches by its user-address id, an unsaved one only by
     * equality.
     */
    private fun Address.sameAs(other: Address) = if (other.isSaved()) userAddress?.id == other.userAddress?.id else this == other

    /**
     * One list per store.
     */
    private fun key(storeId: Long) = "addresses:$storeId"
}
