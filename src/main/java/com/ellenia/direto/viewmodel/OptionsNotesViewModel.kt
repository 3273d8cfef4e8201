package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * The notes field of the item screen; its text is the item's notes kept by the options view
 * model.
 */
class OptionsNotesViewModel(val optionsViewModel: OptionsViewModel?) : BaseViewModel() {
    /**
     * Shares the options view model's LiveData, so typed notes go straight into it. Without one,
     * the field writes to a LiveData nobody reads.
     */
    val notes: MutableLiveData<String> = optionsViewModel?.notes ?: MutableLiveData()
}
