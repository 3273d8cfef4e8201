/*
 * Asks the backend for one store's menu under the app's brand and hands the response to the
 * caller's subscriber, with the threading that DefaultSchedulers applies.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import rx.Subscription

/**
 * A store's menu: its featured items and categories with their items, from the backend.
 */
class CategoryRepository {

    /**
     * Nothing is kept here, so each call makes a new request; the returned Subscription lets the
     * caller cancel it.
     */
    fun getCategories(storeSlug: String, subscriber: OnNextSubscriber<BaseResponse<CategoriesList>>): Subscription =
        DeliveryApplication.getInstance().webservices
            .categories(AppSettings.instance.brand, storeSlug)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(subscriber)
}
