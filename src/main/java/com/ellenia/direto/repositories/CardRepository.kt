package com.ellenia.direto.repositories

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.direto.model.wrapper.SimulateSplitting
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import rx.Subscription

/**
 * Card payment questions for the current store, answered by the backend: the card brands it
 * accepts, the brand of a card number and the installments a total can be split in.
 */
class CardRepository {

    /**
     * These getters read the settings on each call, so a change of store applies to the next
     * request.
     */
    private val webservices get() = DeliveryApplication.getInstance().webservices

    private val brand get() = AppSettings.instance.brand

    private val store get() = AppSettings.instance.storeEncoded.orEmpty()

    /**
     * informative: only to show the installments, no card chosen yet.
     */
    fun simulateSplitting(total: Double, cardBrand: String, informative: Boolean,
                          subscriber: OnNextSubscriber<BaseResponse<SimulateSplitting>>): Subscription =
        webservices.simulateSplitting(brand, store, total, cardBrand, informative)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(subscriber)

    fun loadCardBrands(subscriber: OnNextSubscriber<List<CardBrandWrapper>>): Subscription =
        webservices.cardBrands(brand, store)
            .map { it.data.orEmpty() }
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(subscriber)

    /**
     * Only the first six digits (the BIN) leave the device.
     */
    fun getCardBrand(cardNumber: String, subscriber: OnNextSubscriber<CardBrandResponse>): Subscription =
        webservices.cardBrand(brand, store, cardNumber.filter { it.isDigit() }.take(6))
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(subscriber)
}
