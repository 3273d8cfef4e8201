/*
 * Supplies the About-Us title and the store description, rendered from HTML into styled text.
 */
package com.ellenia.direto.viewmodel

import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.marieMarieBakery.R

class AboutUsViewModel(private val item: AboutUsPageData.AboutUs) :
    BaseViewModel() {
    val title = MutableLiveData<String>()
    val content = MutableLiveData<CharSequence>()

    init {
        title.value = app.resources.getString(R.string.about_us)
        // Legacy mode separates block-level elements with blank lines when converting.
        content.postValue(HtmlCompat.fromHtml(item.description, HtmlCompat.FROM_HTML_MODE_LEGACY))
    }
}
