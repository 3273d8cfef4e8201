package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import rx.Subscription

/**
 * Presenter of the delivery-areas map: once the current store is known, it asks the backend for the
 * store's delivery fees and hands both to the map.
 */
class DeliveryFeesMapPresenter : SimplePresenter<DeliveryFeesMapFragment>() {

    /**
     * The repository is made on first use, inside onCreate.
     */
    private val storeRepository by lazy { StoreRepository() }
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storeRepository.basicStoreLiveData.observe(this, Observer { store ->
            // The fees are asked for once, for the first store the repository gives.
            if (store != null && subscription == null) {
                // Once subscription is set, later stores from the LiveData ask for nothing.
                subscription = app.webservices.deliveryFees(AppSettings.instance.brand, store.encodedName)
                        .compose(DefaultSchedulers.applySchedulers())
                        .subscribe(RequestDeliveryFeesCallback(this, store))
            }
        })
    }

    override fun onDestroy() {
        // Unsubscribing drops a request still in flight, so its callback never reaches a destroyed
        // presenter.
        subscription?.unsubscribe()
        subscription = null
        super.onDestroy()
    }
}
