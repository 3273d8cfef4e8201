package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.MenuData

/**
 * A category title on the menu or among the search results. Tapping a selectable one (a search
 * result) takes the user back to it on the menu.
 */
class MenuCategoryViewModel(val category: MenuData.Category, val parentViewModel: MenuViewModel?) : BaseViewModel() {
    val name = MutableLiveData<String>(category.name)
    val description = MutableLiveData<String?>(category.description)
    /**
     * Every category starts unselected.
     */
    val isSelected: MutableLiveData<Boolean>? = MutableLiveData(false)

    fun onClick() {
        // Categories on the menu itself are not selectable, so tapping them does nothing.
        if (category.selectable) parentViewModel?.selectCategory(category.id)
    }
}
