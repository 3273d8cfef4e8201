package com.ellenia.direto.interfaces

import com.ellenia.direto.model.wrapper.MissingField

/**
 * Receives the outcome of an online checkout. The error maps carry "title" and "description" and
 * may be filled in by the receiver.
 */
interface CheckoutDialogMakerInterface {

    /**
     * Fields the user must still fill before the checkout can go on.
     */
    fun showMissingFields(missingFields: List<MissingField>)

    /**
     * The order was placed; orderId identifies it.
     */
    fun openOrderIntent(orderId: Long)

    fun showFeeChangedError(errorMap: MutableMap<String, CharSequence>)

    fun showOnlinePaymentError(errorMap: MutableMap<String, CharSequence>)
}
