/*
 * Requests the unread-notification count of one store for the app's brand and hands the backend
 * response to the caller's subscriber, with the threading DefaultSchedulers applies.
 */
package com.ellenia.direto.repositories

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.model.wrapper.NotificationsCount
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import rx.Subscription

/**
 * How many of the user's notifications in a store are unread, from the backend.
 */
class NotificationRepository {

    /**
     * Nothing is kept here, so each call makes a new request, and the caller can cancel it through
     * the returned Subscription.
     */
    fun getNotificationsCount(storeSlug: String, subscriber: OnNextSubscriber<BaseResponse<NotificationsCount>>): Subscription =
        DeliveryApplication.getInstance().webservices
            .notificationsCount(AppSettings.instance.brand, storeSlug)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(subscriber)
}
