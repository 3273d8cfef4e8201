package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.utils.AppSettings

/**
 * A pizza of the current store's menu with its flavours, from the backend; null when it can't be
 * had.
 */
class PizzaRepository {

    /**
     * Each call makes a new LiveData that is set once. It gets null on failure or on a response
     * without data.
     */
    fun getPizza(itemId: Long): LiveData<Pizza?> {
        val pizza = MutableLiveData<Pizza?>()
        // The brand and store come from AppSettings; without a current store the store part of the
        // request is an empty string.
        DeliveryApplication.getInstance().webservices
            .item(AppSettings.instance.brand, AppSettings.instance.storeEncoded.orEmpty(), itemId)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                pizza.value = response.data?.let { Pizza(it) }
            }, {
                pizza.value = null
            })
        return pizza
    }
}
