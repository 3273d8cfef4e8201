/*
 * Turns the About-Us payments section into two lists of PaymentData, cash and credit, plus flags
 * saying which sections to show. Cash methods receive the section's cash discount. Credit methods
 * never receive a discount, and the installments banner is computed only when credit methods
 * exist. Each row gets an icon chosen from its method type and a name that may carry a red
 * discount suffix.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.extensions.colored
import com.ellenia.direto.helpers.ColorHelper
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.utils.PaymentMethodUtil
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.direto.viewmodel.data.PaymentData
import com.ellenia.marieMarieBakery.R

class AboutUsPaymentsViewModel(private val item: AboutUsPageData.Payments) :
    BaseViewModel() {
    val title = MutableLiveData<String>()
    val installmentsText = MutableLiveData<String>()
    val creditPayments = MutableLiveData<List<PaymentData>>()
    val cashPayments = MutableLiveData<List<PaymentData>>()
    val installmentsColor = MutableLiveData<Int>()
    val hasCreditPayments = MutableLiveData<Boolean>()
    val hasCashPayments = MutableLiveData<Boolean>()
    val hasInstallments = MutableLiveData<Boolean>()

    init {
        title.value = app.resources.getString(R.string.payment_methods)
        // A null list and an empty list both hide the cash section.
        if(item.cashMethods.isNullOrEmpty()){
            hasCashPayments.postValue(false)
        }else{
            cashPayments.postValue(item.cashMethods.map {
                createPaymentData(it, item.discountForCash)
            })
            hasCashPayments.postValue(true)
        }
        if(item.creditMethods.isNullOrEmpty()){
            hasCreditPayments.postValue(false)
        }else{
            // A missing splitting config or missing maxInstallments counts as 0. In that case no
            // installments text or color is posted.
            val x = item.splittingConfig?.maxInstallments ?: 0
            if(x > 0){
                installmentsColor.postValue(ColorHelper.adjustColor(ContextCompat.getColor(app, R.color.green)))
                installmentsText.postValue(app.getString(R.string.parcel_your_orders_in_up_to_x_installments, x))
                hasInstallments.postValue(true)
            }else{
                hasInstallments.postValue(false)
            }
            creditPayments.postValue(item.creditMethods.map {
                // Passing null here means credit rows never get the discount label.
                createPaymentData(it, null)
            })
            hasCreditPayments.postValue(true)
        }
    }

    private fun createPaymentData(paymentMethod: PaymentMethod, discountForCash: Double?): PaymentData{
        // The suffix is added only when the type is "money" and the discount is above zero. For
        // example, with a discount of 10.0 the name becomes name + " " + a red x_off string
        // formatted with "10.0%". A null discount counts as 0.
        val paymentName = if(paymentMethod.type == "money" && (discountForCash ?: 0.0) > 0){
            val color = ContextCompat.getColor(app, R.color.red)
            TextUtils.concat(paymentMethod.name, " ", app.getString(R.string.x_off, "$discountForCash%").colored(color))
        }else{
            paymentMethod.name
        }
        return PaymentData(PaymentMethodUtil.getIconRes(paymentMethod.type), paymentName)
    }
}
