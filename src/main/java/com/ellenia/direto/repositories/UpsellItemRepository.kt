/*
 * Asks the backend which items to suggest for a cart's item ids. The answer is reported once
 * through a LiveData, as a success or a failure.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.AppSettings

/**
 * Items the backend suggests adding to a cart that holds the given items.
 */
class UpsellItemRepository {

    /**
     * Lets the observer tell an empty suggestion list apart from a failed request.
     */
    sealed class Result {
        class Success(val items: List<Item>) : Result()
        class Failure(val error: Throwable) : Result()
    }

    fun requestUpsellItems(storeEncoded: String, itemIds: List<Long>): LiveData<Result> {
        val result = MutableLiveData<Result>()
        DeliveryApplication.getInstance().webservices
            .upsellItems(AppSettings.instance.brand, storeEncoded, itemIds)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                result.value = Result.Success(response.data.orEmpty())
            }, {
                // The error is passed on, so the caller decides what to show.
                result.value = Result.Failure(it)
            })
        return result
    }
}
