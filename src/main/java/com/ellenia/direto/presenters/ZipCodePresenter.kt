package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.marieMarieBakery.R
import rx.Subscription

class ZipCodePresenter : SimplePresenter<ZipCodeFragment>() {

    private var zipSubscription: Subscription? = null
    private var pendingSubscription: Subscription? = null

    override fun onDestroy() {
        zipSubscription?.let {
            it.unsubscribe()
            zipSubscription = null
        }

        pendingSubscription?.let {
            it.unsubscribe()
            pendingSubscription = null
        }

        super.onDestroy()
    }

    fun searchZip(zip: String) {
        withView { it.clearErrors() }

        //Check if zip code is valid
        if (!ValidationUtil.isValidZipCode(zip)) {
            withView { it.showZipError(app.getString(R.string.invalid_zip)) }
            return
        }

        // Cancel any lookup still in flight, so a slower earlier response cannot overwrite the
        // result of this newer search.
        if (zipSubscription != null && !zipSubscription!!.isUnsubscribed) {
            zipSubscription!!.unsubscribe()
        }

        withView { it.showLoading() }

        // Use the store-scoped lookup only when both an encoded store name and a non-zero store id
        // are set. Otherwise fall back to the brand-wide lookup.
        val observable = if (!AppSettings.instance.storeEncoded.isNullOrEmpty() && AppSettings.instance.storeId != 0L) {
            // Re-read the getter, since a repeated property read cannot be smart-cast to non-null.
            val store = AppSettings.instance.storeEncoded ?: return
            DeliveryApplication.getWebservices().addressByZipcode(AppSettings.instance.brand, store, zip, "1")
        } else {
            DeliveryApplication.getWebservices().addressByZipcode(AppSettings.instance.brand, zip, "1")
        }

        // Keep the subscription so onDestroy and the next search can cancel it.
        zipSubscription = observable.compose(DefaultSchedulers.applySchedulers()).subscribe(ProcessZipSubscriber(this))
    }
}
