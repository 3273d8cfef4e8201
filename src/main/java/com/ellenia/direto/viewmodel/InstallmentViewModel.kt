/*
 * Formats one installment option for a list. It posts highlight, padding, split-description text
 * and interest text derived from the option's installment data.
 */
package com.ellenia.direto.viewmodel

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.styledRange
import com.ellenia.direto.viewmodel.data.InstallmentsData
import com.ellenia.marieMarieBakery.R

class InstallmentViewModel(val data: InstallmentsData.Installment, val parentViewModel: InstallmentsViewModel?) :
    BaseViewModel() {

    val hasPadding = MutableLiveData<Boolean>()
    val isInterestFree = MutableLiveData<Boolean>()
    val isHighlighted = MutableLiveData<Boolean>()
    val paddingPx = MutableLiveData<Int>()
    val installmentText = MutableLiveData<CharSequence>()
    val interestText = MutableLiveData<CharSequence>()

    init {
        isInterestFree.postValue(data.interestFree)
        isHighlighted.postValue(data.highlighted)
        installmentText.postValue(data.installments.getSplitDescription())
        // Highlighted rows get eight_dp of padding. All other rows post 0 so the view resets its
        // padding.
        if(data.highlighted){
            val px = app.resources.getDimensionPixelSize(R.dimen.eight_dp)
            hasPadding.postValue(true)
            paddingPx.postValue(px)
        }else{
            hasPadding.postValue(false)
            paddingPx.postValue(0)
        }
        // A split below 2, such as a single payment, has no interest text, and null is posted.
        val interest = if(data.installments.split < 2){
            null
        } else {
            // A positive splitRate shows the formatted transaction value in gray90. A rate of 0 or
            // less shows the green interest_free string instead.
            if(data.installments.splitRate > 0){
                //has interest
                val color = ContextCompat.getColor(app, R.color.gray90)
                data.installments.transactionValue.formatPrice().colored(color)
            }else{
                //interest free
                val color = ContextCompat.getColor(app, R.color.green)
                app.getString(R.string.interest_free).colored(color).styledRange(0,0,3)
            }
        }
        interestText.postValue(interest)
    }
}
