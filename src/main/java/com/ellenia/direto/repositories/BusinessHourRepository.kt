/*
 * Asks the backend for the current store's business hours, using the brand and encoded store kept
 * in AppSettings, and hands them either to a caller's subscriber or to live data.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.wrapper.BusinessHoursResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import rx.Subscription

/**
 * The current store's business hours, from the backend.
 */
class BusinessHourRepository {

    /**
     * A missing encoded store is sent as an empty string instead of skipping the request; the
     * returned Subscription lets the caller cancel it.
     */
    fun subscribe(subscriber: OnNextSubscriber<BusinessHoursResponse>): Subscription =
        DeliveryApplication.getInstance().webservices
            .businessHours(AppSettings.instance.brand, AppSettings.instance.storeEncoded.orEmpty())
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(subscriber)

    /**
     * Each call starts a new request with its own live data. The live data gets a value only in
     * onNext, null when the answer carries no data; on an error it is never set.
     */
    fun businessHours(): LiveData<List<BusinessHour>?> {
        val businessHours = MutableLiveData<List<BusinessHour>?>()
        subscribe(object : OnNextSubscriber<BusinessHoursResponse>() {
            override fun onNext(t: BusinessHoursResponse) {
                businessHours.value = t.data?.business_hours
            }
        })
        return businessHours
    }
}
