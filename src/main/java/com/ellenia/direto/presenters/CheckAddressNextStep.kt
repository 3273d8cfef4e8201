package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.toServerDate
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import rx.Subscriber

/**
 * Before payment the cart's address is checked with the backend again, since its delivery fee
 * may have changed since the cart was shown (CheckAddressNextStep takes the answer).
 */
internal class CheckAddressStep(val presenter: ReviewOrderPresenter, val address: Address) : Subscriber<AddressResponse>() {

    fun start() {
        // With no store yet nothing is checked, and the loading is never shown.
        val storeEncoded = AppSettings.instance.storeEncoded ?: return
        val params = address.toParams()
        // The scheduled date is sent too, when the order has one.
        presenter.scheduledCalendar()?.let { params["scheduling"] = it.toServerDate() }
        presenter.withView { it.showLoading() }
        DeliveryApplication.getInstance().webservices
            .checkAddress(AppSettings.instance.brand, storeEncoded, params)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(this)
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        presenter.withView { it.hideLoading() }
        // With a null response, run never sees Success and shows the generic error.
        presenter.withView(ShowNetworkErrorAction(CheckAddressNextStep(this, null)))
    }

    override fun onNext(response: AddressResponse) {
        presenter.withView { it.hideLoading() }
        CheckAddressNextStep(this, response).run()
    }
}

/**
 * What follows the address check: the same fee goes on to payment, a new fee is offered to the
 * user (ShowDeliveryFeeChangedAction), and an address the store does not deliver to any more,
 * or a failed check, shows an error.
 */
internal class CheckAddressNextStep(val outer: CheckAddressStep, private val response: AddressResponse?) {

    fun run() {
        val presenter = outer.presenter
        val checked = response?.data?.address
        // The check is == false rather than a negation, so an unknown (null) coverage still goes
        // on.
        if (response?.statusType != BaseResponseOld.Status.Success || checked == null || checked.isCovered == false) {
            presenter.withView(ShowGenericErrorAction(this))
            return
        }
        val cart = presenter.cart
        // Both fees are worked out on the same subtotal and total, and a missing fee counts as 0.
        val subtotal = cart?.subtotal ?: 0.0
        val total = cart?.cart?.total ?: 0.0
        val previousFee = outer.address.deliveryFee?.calculateFee(subtotal, total) ?: 0.0
        val currentFee = checked.deliveryFee?.calculateFee(subtotal, total) ?: 0.0
        // Fees within a cent count as the same. For example 5.004 against 5.00 goes on, while 5.00
        // against 5.10 is offered to the user.
        if (Math.abs(previousFee - currentFee) >= 0.01) {
            // The new coverage, times, fee and info replace the old ones; the rest of the typed
            // address stays.
            val address = outer.address.copy(
                isCovered = checked.isCovered,
                timeMin = checked.timeMin,
                timeMax = checked.timeMax,
                deliveryFee = checked.deliveryFee,
                deliveryInfo = checked.deliveryInfo,
                lastUpdate = System.currentTimeMillis()
            )
            presenter.withView(ShowDeliveryFeeChangedAction(this, previousFee.formatPrice(), currentFee.formatPrice(), address))
            return
        }
        presenter.goToPaymentWithCheckedAddress()
    }
}

/**
 * The user took the new delivery fee: the address is kept with it, and the order goes on to
 * payment.
 */
internal class ApplyDeliveryFeeAction(private val action: ShowDeliveryFeeChangedAction) : () -> Unit {
    override fun invoke() {
        val presenter = action.parent.outer.presenter
        // The fee is stored first; payment follows only in the repository's callback.
        presenter.addressRepository.updateDeliveryInfo(action.address, AppSettings.instance.storeId,
                presenter.scheduledCalendar()?.toServerDate()) {
            presenter.goToPaymentWithCheckedAddress()
        }
    }
}

/**
 * Puts the items of a shared ("drop-off") cart into the user's cart of the store (a drop-off
 * that can't be loaded shows ShowCartNotFoundAction).
 */
internal class LoadDropOffStep(val presenter: ReviewOrderPresenter) {

    fun addItems(items: List<Item>) {
        // Each item goes into the current store's cart, one call per item.
        items.forEach { presenter.cartRepository.addItem(AppSettings.instance.storeId, it) }
    }
}
