package com.ellenia.direto.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.PizzaItemData

/**
 * The search and filter row of the pizza flavors list. The typed text and the chosen filter go
 * to the flavors screen's view model, which rebuilds the list under this row.
 */
class PizzaItemSearchViewModel(data: PizzaItemData.Search, val parentViewModel: PizzaItemsViewModel?) : BaseViewModel() {

    /** False greys the row out. */
    val layoutState = MutableLiveData<Boolean>(true)
    /** The chosen filter and the filter names; null when there is nothing to filter. */
    val categories = MutableLiveData<Pair<Int, List<String>>?>(data.filters?.let { Pair(data.filterType, it) })
    /**
     * The search field starts open when a query is already typed, so a rebuilt row keeps showing
     * it.
     */
    val searchVisible = MutableLiveData<Boolean>(data.query.isNotEmpty())
    val searchText = MutableLiveData<String>(data.query)

    /**
     * The text comes from a debounced stream off the main thread, so the search is posted to it.
     */
    fun onSearchTextChanged(text: String) {
        Handler(Looper.getMainLooper()).post { parentViewModel?.search(text) }
    }

    /**
     * The spinner position goes to the parent unchanged; without a parent the tap does nothing.
     */
    fun onCategorySelected(position: Int) {
        parentViewModel?.filter(position)
    }
}
