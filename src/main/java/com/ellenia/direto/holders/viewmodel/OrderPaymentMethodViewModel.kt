/*
 * Builds the payment lines for an order: the method label, where payment is collected, the card
 * icon and an optional installment summary. All values are posted with postValue during init.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.marieMarieBakery.R

class OrderPaymentMethodViewModel (private val item: OrderData.OrderPaymentMethod): BaseViewModel(){

    val installmentText = MutableLiveData<String>()
    val paymentMethod = MutableLiveData<String>()
    val cardIcon = MutableLiveData<Int>()
    val paymentStatus = MutableLiveData<String>()

    init{
            // When last digits are present, the card_payment_method template combines the method
            // and lastNum. Otherwise the bare method is shown.
            val message = if (!item.lastNum.isNullOrEmpty())
                app.resources.getString(
                    R.string.card_payment_method,
                    item.method,
                    item.lastNum
                )
            else item.method
            paymentMethod.postValue(message)
            // Paid in the app takes priority over takeout; when neither applies, the text says
            // payment on delivery.
            paymentStatus.postValue(if (item.isPaidInApp) app.resources.getString(R.string.paid_through_app) else if (item.isTakeout) app.resources.getString(
                R.string.payment_on_takeout
            ) else app.resources.getString(R.string.payment_on_delivery))
            cardIcon.postValue(item.cardIcon)

            val split = item.split
            val installmentTotal = item.installmentTotal
            // The installment line needs both split and installmentTotal. If either is null,
            // installmentText never gets a value.
            if (installmentTotal != null && split != null) {
                // A null rate counts as 0.0. For example, 1.5 uses x_y with the split and total,
                // while 0.0 uses x_y_z with the lowercased interest-free text between them.
                val hasInterest: Boolean = (item.interestRate ?: 0.0) > 0
                val parcelText = app.resources.getString(R.string.x_times, split)
                val totalText = installmentTotal.formatPrice()
                val text = if (hasInterest) app.resources.getString(
                    R.string.x_y,
                    parcelText,
                    totalText
                )
                else app.resources.getString(
                    R.string.x_y_z,
                    parcelText,
                    app.resources.getString(R.string.interest_free).toLowerCase(),
                    totalText
                )
                installmentText.postValue(text)
            }
        }
}
