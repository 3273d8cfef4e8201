/*
 * Presents one store address. A location is shown only when both street and neighborhood are
 * present; otherwise hasLocation is false and both fields stay empty.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.marieMarieBakery.R

class AboutUsAddressViewModel(private val item: AboutUsPageData.Address) :
    BaseViewModel() {
    val title = MutableLiveData<String>()
    val toolbarTitle = MutableLiveData<String>()
    val hasLocation = MutableLiveData<Boolean>()
    var street = ""
    var neighborhood = ""


    init {
        // The toolbar title is set synchronously with value, while the other fields are posted to
        // the main thread.
        toolbarTitle.value = app.resources.getString(R.string.store_address)
        title.postValue(item.name)
        // Both parts are required. An address with a street but an empty neighborhood is treated
        // as having no location.
        if(item.street.isNotEmpty() && item.neighborhood.isNotEmpty()) {
            hasLocation.postValue(true)
            street = item.street
            neighborhood = item.neighborhood
        }else{
            hasLocation.postValue(false)
        }
    }
}
