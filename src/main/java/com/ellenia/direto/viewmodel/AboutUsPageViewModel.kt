package com.ellenia.direto.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.marieMarieBakery.R
import rx.Subscription

/**
 * The about-us page of the current store: its description, address, payment methods (cash apart
 * from the rest), social links and terms. The page is shown once the store is loaded, and again
 * with the payment section once the store's payment methods arrive.
 */
class AboutUsPageViewModel : BaseViewModel() {

    /**
     * Set once from init; it does not change afterwards.
     */
    val title = MutableLiveData<String>()
    val items = MutableLiveData<List<AboutUsPageData>>()

    /**
     * Observed with observeForever from init. The observer must come off in onCleared, or the
     * store keeps this view model alive.
     */
    private val storeLiveData: LiveData<Store> = StoreRepository().loadStore()
    private var paymentMethods: List<PaymentMethod>? = null
    private var subscription: Subscription? = null

    /**
     * A null store is skipped. Payment methods are fetched only for the first store seen, while
     * subscription is still null. Later store updates only rebuild the page.
     */
    private val storeObserver = Observer<Store> { store ->
        store ?: return@Observer
        showStore(store)
        if (subscription == null) {
            loadPaymentMethods(store)
        }
    }

    init {
        title.value = app.getString(R.string.about_us)
        storeLiveData.observeForever(storeObserver)
    }

    override fun onCleared() {
        storeLiveData.removeObserver(storeObserver)
        // Unsubscribing stops a pending payment fetch from rebuilding the page after the view
        // model is cleared.
        subscription?.unsubscribe()
        super.onCleared()
    }

    private fun loadPaymentMethods(store: Store) {
        subscription = DeliveryApplication.getWebservices()
                .paymentMethods(AppSettings.instance.brand, store.encodedName)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe({ response ->
                    paymentMethods = response.data?.payment_forms
                    // Rebuilds with the latest store, not the one the fetch was made for, so the
                    // page matches what is shown.
                    storeLiveData.value?.let { showStore(it) }
                }, {
                    // Without payment methods the page goes on without that section.
                })
    }

    private fun showStore(store: Store) {
        val sections = mutableListOf<AboutUsPageData>()

        store.settings.detail?.takeIf { it.isNotBlank() }?.let {
            sections.add(AboutUsPageData.AboutUs(it))
        }

        val address = store.address
        // Blank parts are dropped: street "Rua A" with a blank number gives "Rua A"; with number
        // "12" it gives "Rua A, 12".
        val street = listOf(address.street, address.number).filterNot { it.isNullOrBlank() }.joinToString(", ")
        val neighborhood = listOf(address.neighborhood, address.city).filterNot { it.isNullOrBlank() }.joinToString(", ")
        sections.add(AboutUsPageData.Address(store.name, street, neighborhood))

        // Stays null until the fetch succeeds, so the first page has no payment section, and a
        // failed fetch leaves it out for good.
        paymentMethods?.let { methods ->
            // Cash ("money") is listed apart, with the store's discount for paying offline.
            val (cash, credit) = methods.partition { it.type == "money" }
            sections.add(AboutUsPageData.Payments(cash, credit, store.settings.offlineDiscount, store.splittingConfig))
        }

        // The store has no site of its own among its links.
        if (!store.facebookUrl.isNullOrEmpty() || !store.instagramUrl.isNullOrEmpty()) {
            sections.add(AboutUsPageData.SocialMedia(
                    AboutUsPageData.SocialMedia.Links(store.facebookUrl, store.instagramUrl, null)))
        }

        store.legalTermsUrl?.takeIf { it.isNotEmpty() }?.let {
            sections.add(AboutUsPageData.TermsOfUse(it))
        }

        // The whole list is replaced on every call, so the sections come out in this order each
        // time.
        items.value = sections
    }
}
