/*
 * Sets up a second-step header cell from its data: a title plus either a pin-drop mode or a search
 * mode. Every field is set synchronously with setValue in init, so the object must be built on the
 * main thread.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.marieMarieBakery.R

class BrandSecondStepHeaderViewModel(data: BrandCellData.SecondStepHeader, val brandViewModel: BrandViewModel?): BaseViewModel() {

    /**
     * Ties each mode to its drawable resource.
     */
    enum class IconSearchAddress(@DrawableRes val iconRes: Int) {
        PIN_DROP(R.drawable.ic_pin_drop),
        SEARCH(R.drawable.ic_search)
    }

    val title = MutableLiveData<String>()
    val icon= MutableLiveData<IconSearchAddress>()
    val pinDropVisible = MutableLiveData<Boolean>()
    val searchVisible = MutableLiveData<Boolean>()
    val locationVisible = MutableLiveData<Boolean>()

    init {
        title.value = data.title

        // isPinDrop decides everything here. When true, the PIN_DROP icon is used and the pin-drop
        // and location views are shown. When false, the SEARCH icon is used and only the search
        // view is shown.
        if(data.isPinDrop) icon.value = IconSearchAddress.PIN_DROP
        else icon.value = IconSearchAddress.SEARCH

        pinDropVisible.value = data.isPinDrop
        searchVisible.value = !data.isPinDrop
        locationVisible.value = data.isPinDrop
    }
}
