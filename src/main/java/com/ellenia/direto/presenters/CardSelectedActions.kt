package com.ellenia.direto.presenters

import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ellenia.direto.R as BaseR
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.cardRenderer
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.CartDetails
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData

// The saved-card screen's actions, run on its fragment by CardSelectedPresenter.

/**
 * The card chosen, and what the cart costs (in one payment until an installment is picked).
 */
internal fun CardSelectedPresenter.onCreateCartDetailsAction(details: CartDetails, splitting: Splitting): (CardSelectedFragment) -> Unit = { f ->
    f.cartTotal = details.total
    f.cardRenderer().render(selectedCard, f.requireView().findViewById(BaseR.id.cardPreview))
    f.requireView().findViewById<TextView>(BaseR.id.totalValue).text = splitting.transactionValue.formatPrice()
}

/**
 * This replaces the one-payment total shown at first with the picked installment's description and
 * value.
 */
internal fun setCardInstallmentAction(installment: Splitting): (CardSelectedFragment) -> Unit = { f ->
    f.requireView().findViewById<TextView>(BaseR.id.installmentText).text = installment.getSplitDescription()
    f.requireView().findViewById<TextView>(BaseR.id.totalValue).text = installment.transactionValue.formatPrice()
}

/**
 * The billing address is not the delivery address: the user picks it.
 */
internal val billingAddressCheckedAction: (CardSelectedFragment) -> Unit = { f -> f.openBillingAddressPicker() }

/**
 * The error stays visible until finishOrderAction hides it on the next attempt.
 */
internal fun showErrorAction(error: SpannableString): (CardSelectedFragment) -> Unit = { f ->
    val errorView = f.requireView().findViewById<TextView>(BaseR.id.error)
    errorView.text = error
    errorView.visibility = View.VISIBLE
}

/**
 * The card did not pass the check: the finish button is there to try again once it is fixed.
 */
internal val validateCardAction: (CardSelectedFragment) -> Unit = { f ->
    f.requireView().findViewById<Button>(BaseR.id.finishButton).isEnabled = true
}

/**
 * Pays online with the card: the checkout screen places the order.
 */
internal fun finishOrderAction(formData: OnlinePaymentFormData): (CardSelectedFragment) -> Unit = { f ->
    f.requireView().findViewById<TextView>(BaseR.id.error).visibility = View.GONE
    val card = formData.card
    formData.billingAddress?.let { card.billingAddress = it }
    val paymentOrder = PaymentOrder().apply {
        // card is the form's own object, so the billing address set above is also on
        // formData.card.
        this.card = card
        paymentType = 1
        setPaymentMethod("online")
    }
    f.startActivityForResult(IntentsFactory.createOnlineCheckoutIntent(f.activity, paymentOrder), CardSelectedFragment.ONLINE_CHECKOUT_REQUEST)
}

/**
 * The card's billing address is incomplete: the user is asked to choose one first.
 */
internal fun finishOrderWithAddressAction(paymentOrder: PaymentOrder): (CardSelectedFragment) -> Unit = { f ->
    DialogHelper.showBillingAddressNeededDialog(f.requireContext()) { f.openBillingAddressPicker() }
}
