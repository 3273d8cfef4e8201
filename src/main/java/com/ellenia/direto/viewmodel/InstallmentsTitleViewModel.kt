package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.InstallmentsData
import com.ellenia.marieMarieBakery.R

/**
 * The title over the installment options: choosing the number of installments, or just seeing
 * the options.
 */
class InstallmentsTitleViewModel(val data: InstallmentsData.Title) : BaseViewModel() {

    val title = MutableLiveData<String>()

    init {
        // A selectable list asks the user to pick a number; otherwise the options are only listed.
        title.value = if (data.selectable) {
            app.getString(R.string.number_of_installments)
        } else {
            app.getString(R.string.installments_options)
        }
    }
}
