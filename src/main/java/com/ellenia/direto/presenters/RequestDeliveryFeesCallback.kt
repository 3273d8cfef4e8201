/*
 * Routes the answer of one store's delivery-fees request to the presenter's fragment through
 * withView. Only a success status shows the fees. Any other status, or a failed request, runs
 * DeliveryFeesErrorAction.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.model.wrapper.BaseResponse
import com.ellenia.direto.utils.OnNextSubscriber

/**
 * Hands the store's delivery fees to the map; a failed answer or request shows the generic error.
 */
internal class RequestDeliveryFeesCallback(
        val presenter: DeliveryFeesMapPresenter,
        private val store: BasicStore
) : OnNextSubscriber<BaseResponse<List<DeliveryFee>>>() {

    override fun onNext(response: BaseResponse<List<DeliveryFee>>) {
        if (response.statusType == BaseResponse.Status.Success) {
            // A success with no data still shows the store, with an empty list of fees.
            val fees = response.data ?: emptyList()
            presenter.withView { it.showDeliveryFees(store, fees) }
        } else {
            presenter.withView(DeliveryFeesErrorAction(this))
        }
    }

    override fun onError(e: Throwable) {
        // The base subscriber's own handling runs before the error action reaches the fragment.
        super.onError(e)
        presenter.withView(DeliveryFeesErrorAction(this))
    }
}
