package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.PizzaItemData

/**
 * A section title of the pizza flavors list (savory, sweet).
 */
class PizzaItemCategoryViewModel(data: PizzaItemData.Category) : BaseViewModel() {
    /**
     * Read once from the category; the row does not follow later changes to it.
     */
    val title = MutableLiveData<String>(data.title)
}
