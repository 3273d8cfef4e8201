package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.MenuData

/**
 * A section title of the menu search ("Items", "Categories").
 */
class MenuSessionTitleViewModel(data: MenuData.SessionTitle) : BaseViewModel() {
    /**
     * Set once from the data; the title never changes.
     */
    val title = MutableLiveData<String>(data.title)
}
