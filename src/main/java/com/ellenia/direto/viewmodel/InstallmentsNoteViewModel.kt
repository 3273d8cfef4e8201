package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.InstallmentsData
import com.ellenia.marieMarieBakery.R

/**
 * The note under the installment options on how to reach the most installments; a tap shows the
 * accepted card brands (through parentViewModel).
 */
class InstallmentsNoteViewModel(val data: InstallmentsData.Note, val parentViewModel: InstallmentsViewModel?) : BaseViewModel() {

    val visible = MutableLiveData<Boolean>()
    val note = MutableLiveData<CharSequence>()

    init {
        // The note is shown only when data.extend is true.
        visible.value = data.extend
        // A null or empty text falls back to the stock sentence. For example, with maxInstallments
        // 12 it offers up to 12 installments.
        note.value = data.text?.takeIf { it.isNotEmpty() }
            ?: app.getString(R.string.parcel_your_orders_in_up_to_x_installments, data.maxInstallments)
    }
}
