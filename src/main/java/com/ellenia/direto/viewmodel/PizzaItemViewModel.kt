/*
 * Each field is set once from the flavor row's item and selection state when the row is built. A
 * tap hands the item to the parent flavors view model, which decides the choice. With no parent, a
 * tap does nothing.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.data.PizzaItemData

/**
 * A flavor of the pizza flavors list; tapping it chooses it or takes it off.
 */
class PizzaItemViewModel(val data: PizzaItemData.Item, val parentViewModel: PizzaItemsViewModel?) : BaseViewModel() {
    val name = MutableLiveData<String>(data.item.name)
    val description = MutableLiveData<String?>(data.item.description)
    val price = MutableLiveData<String>(data.item.formatted_price)
    /**
     * A null or empty cover photo leaves the image null; otherwise ImageUrlHandler builds the URL
     * from it.
     */
    val imageUrl = MutableLiveData<String?>(data.item.cover_photo?.takeIf { it.isNotEmpty() }?.let { ImageUrlHandler.buildUrl(it) })
    /**
     * A flavor in short supply shows as unavailable.
     */
    val isAvailable = MutableLiveData<Boolean>(!data.item.isShortSupply())
    val isSelected = MutableLiveData<Boolean>(data.selected)

    fun onItemClick() {
        parentViewModel?.onItemClicked(data.item)
    }
}
