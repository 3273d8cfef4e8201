/*
 * Fetches the current store's promotions from the backend and keeps them under a key per store id.
 * getPromotions can then hand out the kept value at once while a fresh fetch updates it.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.Promotions
import com.ellenia.direto.utils.AppSettings

/**
 * The promotions (loyalty program, member-get-member) of the current store, fetched from the
 * backend and kept in the local store.
 */
class PromotionsRepository {

    /**
     * The kept promotions, fetched again from the backend.
     */
    fun getPromotions(storeId: Long): LiveData<Promotions> {
        // The fetch always uses AppSettings' current store, so for any other storeId this returns
        // only what is already kept.
        fetchPromotions { }
        return LocalStore.liveData(key(storeId))
    }

    fun fetchPromotions(callback: (Promotions?) -> Unit) {
        val settings = AppSettings.instance
        // Without a store slug no request is made and the callback gets null.
        val storeEncoded = settings.storeEncoded ?: return callback(null)
        DeliveryApplication.getInstance().webservices
            .promotions(settings.brand, storeEncoded)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                val promotions = response.data
                // A response without data writes null, which removes the kept promotions.
                LocalStore.write(key(settings.storeId), promotions)
                callback(promotions)
            }, {
                callback(null)
            })
    }

    fun fetchLoyaltyProgram(callback: (LoyaltyProgram?) -> Unit) {
        fetchPromotions { callback(it?.loyaltyProgram) }
    }

    private fun key(storeId: Long) = "promotions:$storeId"
}
