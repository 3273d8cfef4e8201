package com.ellenia.direto.presenters

import android.view.View
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.UserCardsResponse
import com.ellenia.direto.widgets.RoundCornersButton
import rx.Subscriber

// The online-or-offline payment screen's actions, run on its fragment by OnOrOfflinePaymentPresenter.

/**
 * The store takes neither online nor offline payment now: the user is told and the screen closes.
 */
internal object PaymentOptionsUnavailable : (OnOrOfflinePaymentFragment) -> Unit {
    override fun invoke(view: OnOrOfflinePaymentFragment) {
        view.hideLoading()
        view.showToast(view.getString(com.ellenia.marieMarieBakery.R.string.store_unavailable_now))
        // finish closes the whole activity, not just this screen, after the toast is shown.
        view.activity?.finish()
    }
}

/**
 * The store takes no payment on delivery: the offline button goes.
 */
internal object AddressListenerDisabled : (OnOrOfflinePaymentFragment) -> Unit {
    override fun invoke(view: OnOrOfflinePaymentFragment) {
        view.requireView().findViewById<RoundCornersButton>(R.id.pay_offline_btn).visibility = View.GONE
    }
}

internal object LoadingCardsStart : (OnOrOfflinePaymentFragment) -> Unit {
    override fun invoke(view: OnOrOfflinePaymentFragment) {
        view.showLoading()
    }
}

/**
 * Names the offline button after the cart's address: pay on delivery, or at the store for takeout.
 */
internal class AddressPaymentObserver(private val presenter: OnOrOfflinePaymentPresenter) : Observer<Address> {
    override fun onChanged(address: Address?) {
        // A null address, before the cart has one, gets the delivery label.
        if (address?.isTakeAway() == true) {
            presenter.withView(ShowPayOnTakeoutLabel(presenter.context))
        } else {
            presenter.withView(ShowPayOnDeliveryLabel(presenter.context))
        }
    }
}

/**
 * The user's saved cards: a pager to choose one from, or, with none (or when the store takes no
 * online payment), just the button to type a card in.
 */
internal class LoadUserCardsSubscriber(
    private val presenter: OnOrOfflinePaymentPresenter,
    private val store: Store
) : Subscriber<UserCardsResponse>() {
    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        // A failed load is taken as no saved cards, and the user can still type a card in.
        presenter.withView { view: OnOrOfflinePaymentFragment -> view.hideLoading() }
        presenter.withView(ShowCardDetailsButton.instance)
    }

    override fun onNext(response: UserCardsResponse) {
        presenter.withView { view: OnOrOfflinePaymentFragment -> view.hideLoading() }
        val cards = response.data?.cards.orEmpty()
        // Saved cards show only when onlinePaymentAvailable is true or null; false hides them like
        // an empty list.
        if (response.statusType == BaseResponseOld.Status.Success && cards.isNotEmpty() && store.onlinePaymentAvailable != false) {
            presenter.cards = cards
            presenter.withView(ShowCardSelection(presenter))
        } else {
            // cards is emptied so that a list from an earlier load is not kept.
            presenter.cards = emptyList()
            presenter.withView(ShowCardDetailsButton.instance)
        }
    }
}
