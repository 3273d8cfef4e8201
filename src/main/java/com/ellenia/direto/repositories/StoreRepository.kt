package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.AppSettings

/**
 * The current store and the brand's stores: fetched from the backend and kept in the local store.
 */
class StoreRepository {

    /**
     * The stores live in LocalStore, so every StoreDao sees the same list.
     */
    private val storeDao = StoreDao()

    fun storeDao(): StoreDao = storeDao

    fun getStore(id: Long): LiveData<Store> = storeDao.getStore(id)

    fun loadStore(): LiveData<Store> = storeDao.loadStore()

    fun getStores(): LiveData<List<Store>> = storeDao.getStores()

    /**
     * The current store with the few fields the login, sign-up and web screens show.
     */
    val basicStoreLiveData: LiveData<BasicStore>
        get() = Transformations.map(storeDao.loadStore()) { store ->
            store?.let { BasicStore(it.name, it.encodedName, it.settings.color, it.legalTermsUrl) }
        }

    /**
     * Fetches the store by its slug and keeps it; the callback gets null when it can't be had.
     */
    fun fetchStore(slug: String, callback: (Store?) -> Unit) {
        // The brand comes from AppSettings. A failed request and a response without data both give
        // the callback null.
        DeliveryApplication.getInstance().webservices
            .storeInfo(AppSettings.instance.brand, slug)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                val store = response.data
                // The store is kept before the callback runs, so screens observing it already see
                // the new copy.
                store?.let { storeDao.insert(it) }
                callback(store)
            }, {
                callback(null)
            })
    }
}
