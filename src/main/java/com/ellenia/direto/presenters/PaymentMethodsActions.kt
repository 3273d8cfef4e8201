package com.ellenia.direto.presenters

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R as BaseR
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.model.wrapper.PaymentMethodsResponse
import com.ellenia.direto.model.wrapper.SendOrderResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.widgets.MoneyInput
import com.ellenia.marieMarieBakery.R
import rx.Subscriber

// The payment-on-delivery screen's actions, run on its fragment by PaymentMethodsPresenter.

/**
 * Request code of the screen that asks the user for the details the backend still needs.
 */
internal const val ADDITIONAL_USER_INFO_REQUEST = 351

/**
 * Shows the cart's totals as paid offline, with the store's offline discount.
 */
internal fun PaymentMethodsPresenter.cartChangedAction(cart: CartWithItems?): (PaymentMethodsFragment) -> Unit = { f ->
    if (cart != null) {
        // getTotal(true) is the total with delivery less the store's offline discount, never below
        // zero. For example, 50.00 with delivery and 10% off a 40.00 subtotal shows 46.00.
        f.requireView().findViewById<TextView>(BaseR.id.totalValue).text = component.getTotal(true).formatPrice()
        f.requireView().findViewById<TextView>(BaseR.id.discountValue).text = component.getDiscount(true).formatPrice()
    }
}

/**
 * The store's note on paying on delivery; none hides it.
 */
internal fun storeAction(paymentInfo: String?): (PaymentMethodsFragment) -> Unit = { f ->
    val info = f.requireView().findViewById<TextView>(BaseR.id.paymentInfo)
    info.text = paymentInfo
    info.visibility = if (paymentInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/**
 * Ends the sending state first, so the message is not covered by it. A null message is passed on
 * as it is.
 */
internal fun errorsAction(message: String?): (PaymentMethodsFragment) -> Unit = { f ->
    f.hideSendingOrder()
    f.showMessage(message)
}

/**
 * The backend needs details of the user first: they are asked for, and the order is sent again
 * when the user comes back with them.
 */
internal fun missingFieldsAction(missingFields: List<MissingField>): (PaymentMethodsFragment) -> Unit = { f ->
    f.hideSendingOrder()
    f.startActivityForResult(IntentsFactory.createAdditionalUserInfoIntent(f.activity, missingFields), ADDITIONAL_USER_INFO_REQUEST)
}

/**
 * The delivery fee of the address changed since the cart was shown: the user may take the new fee
 * (the order is sent again with it) or go back.
 */
internal fun PaymentMethodsPresenter.feeMismatchAction(errorMap: Map<String, CharSequence>): (PaymentMethodsFragment) -> Unit = { f ->
    f.hideSendingOrder()
    val context = f.requireContext()
    DialogBuilder(context, true)
        .setTitle(R.string.delivery_fee_has_changed)
        .setMessage(errorMap["description"] ?: context.getString(R.string.generic_delivery_fee_has_changed_description))
        .setPositiveButton(R.string.apply_fee) { dialog, _ ->
            dialog.dismiss()
            // The fee is refreshed first. finishOrder runs only when updateDeliveryFee calls back,
            // so the order is sent again with the new fee. For takeout or a cart with no address,
            // the callback runs at once.
            component.updateDeliveryFee { finishOrder() }
        }
        .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        .show()
}

/**
 * The order was refused: the screen closes and the cart shows the reason.
 */
internal fun errorAction(errorMap: Map<String, CharSequence>): (PaymentMethodsFragment) -> Unit = { f ->
    f.hideSendingOrder()
    val error = errorMap["description"] ?: f.getString(R.string.generic_error)
    f.activity?.apply {
        // Both a refusal and a placed order end with RESULT_OK. The caller can tell them apart
        // only by this "error" extra.
        setResult(Activity.RESULT_OK, Intent().putExtra("error", error))
        finish()
    }
}

/**
 * The order is placed: its confirmation is shown in place of this screen.
 */
internal fun checkoutDoneAction(orderId: Long): (PaymentMethodsFragment) -> Unit = { f ->
    f.hideSendingOrder()
    val storeEncoded = AppSettings.instance.storeEncoded.orEmpty()
    f.startActivity(IntentsFactory.createOrderCheckoutDoneIntent(f.activity, orderId, storeEncoded))
    f.activity?.apply {
        // The confirmation screen starts before this one finishes. The result has no "error"
        // extra, which marks the order as placed.
        setResult(Activity.RESULT_OK)
        finish()
    }
}

internal val loadingAction: (PaymentMethodsFragment) -> Unit = { f -> f.showLoading() }

internal fun selectedMethodAction(id: Long?): (PaymentMethodsFragment) -> Unit = { f -> f.selectPaymentMethod(id) }

/**
 * A method that takes no change hides the change input and its "no change needed" toggle.
 */
internal fun hideChangeInputAction(presenter: PaymentMethodsPresenter): (PaymentMethodsFragment) -> Unit = { f ->
    f.requireView().findViewById<Group>(BaseR.id.changeGroup).visibility = View.GONE
    f.requireView().findViewById<MoneyInput>(BaseR.id.change).setText("")
    f.requireView().findViewById<TextView>(BaseR.id.totalValue).text = presenter.component.getTotal(true).formatPrice()
}

/**
 * No change needed turns the change input off.
 */
internal fun toggleNoChangeNeedAction(noChangeNeeded: Boolean): (PaymentMethodsFragment) -> Unit = { f ->
    f.requireView().findViewById<CheckBox>(BaseR.id.noChangeNeeded).isChecked = noChangeNeeded
    f.requireView().findViewById<MoneyInput>(BaseR.id.change).isEnabled = !noChangeNeeded
}

/**
 * With no methods loaded there is nothing to pick. The finish button is turned off, so no order
 * can be sent from here.
 */
internal fun noPaymentMethodsAction(presenter: PaymentMethodsPresenter): (PaymentMethodsFragment) -> Unit = { f ->
    f.hideLoading()
    f.requireView().findViewById<Button>(BaseR.id.finishOrderBtn).isEnabled = false
    f.showMessage(presenter.context.getString(R.string.generic_error))
}

/**
 * Ends the "sending order" state that finishOrderInitAction starts.
 */
internal val finishOrderEndAction: (PaymentMethodsFragment) -> Unit = { f -> f.hideSendingOrder() }

/**
 * Methods by name, A to Z (ascending) or Z to A (descending, when the store gives a discount for
 * paying offline).
 */
internal val ascendingComparator: Comparator<PaymentMethod> = compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
/**
 * Uses the same case-insensitive key by name, in reverse.
 */
internal val descendingComparator: Comparator<PaymentMethod> = ascendingComparator.reversed()

/**
 * Tells the user how the order is paid: on delivery, or at the store for takeout.
 */
internal class AddressObserver(private val presenter: PaymentMethodsPresenter) : Observer<Address> {
    override fun onChanged(address: Address?) {
        // A null address counts as delivery.
        if (address?.isTakeAway() == true) {
            presenter.withView(PayOnTakeoutWithAction(presenter))
        } else {
            presenter.withView(PayOnDeliveryWithAction(presenter))
        }
    }
}

/**
 * Loads the store's payment methods. A failed request leaves the screen unable to finish the
 * order.
 */
internal class PaymentMethodsSubscriber(private val presenter: PaymentMethodsPresenter) : Subscriber<PaymentMethodsResponse>() {
    /**
     * Loading ends in onNext or onError, so completion has nothing left to do.
     */
    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        presenter.withView(noPaymentMethodsAction(presenter))
    }

    override fun onNext(response: PaymentMethodsResponse) {
        // Loading ends before the response is handled. On a failure, noPaymentMethodsAction hides
        // the loader itself.
        presenter.withView { f: PaymentMethodsFragment -> f.hideLoading() }
        presenter.onGotResponse(response)
    }
}

/**
 * The backend's answer to the order: placed, details of the user missing, a changed delivery fee,
 * or refused.
 */
internal class FinishOrderSubscriber(private val presenter: PaymentMethodsPresenter) : Subscriber<SendOrderResponse>() {
    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        // The sending state ends before the error action runs.
        presenter.withView(finishOrderEndAction)
        presenter.withView(FinishOrderErrorAction(presenter))
    }

    override fun onNext(response: SendOrderResponse) {
        val orderId = response.data?.orderId
        when {
            // Only a success that carries an order id counts as placed. A success without an id
            // falls through to the last branch and is shown as an error.
            response.statusType == BaseResponseOld.Status.Success && orderId != null -> {
                // The cart is emptied before the confirmation opens. Its address is kept.
                presenter.component.clearCart()
                presenter.openOrderIntent(orderId)
            }
            // A null list of missing fields is passed on as empty.
            response.code == SendOrderResponse.CODE_MISSING_FIELDS ->
                presenter.showMissingFields(response.data?.missingFields.orEmpty())
            response.code == SendOrderResponse.CODE_DELIVERY_FEE_CHANGED ->
                presenter.showFeeChangedError(presenter.component.errorMap(response))
            else -> presenter.showOnlinePaymentError(presenter.component.errorMap(response))
        }
    }
}
