package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.AppSettings

/**
 * The brand's stores kept in the local store, the last one saved first.
 */
class StoreDao {

    fun getStores(): LiveData<List<Store>> = LocalStore.liveData(STORES)

    fun getStore(id: Long): LiveData<Store> = Transformations.map(getStores()) { stores ->
        stores?.firstOrNull { it.storeId == id }
    }

    /**
     * The store the app is in (AppSettings.storeId).
     */
    fun loadStore(): LiveData<Store> = getStore(AppSettings.instance.storeId)

    fun insert(store: Store) {
        // A kept store with the same id is replaced and the saved store goes first. Example: [B,
        // A], saving A again, gives [A, B].
        val stores = LocalStore.get<List<Store>>(STORES).orEmpty().filter { it.storeId != store.storeId }
        LocalStore.write(STORES, listOf(store) + stores)
    }

    private companion object {
        const val STORES = "stores"
    }
}
