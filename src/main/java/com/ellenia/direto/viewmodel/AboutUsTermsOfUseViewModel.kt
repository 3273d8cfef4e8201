package com.ellenia.direto.viewmodel

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.viewmodel.data.AboutUsPageData

/**
 * The terms-and-policies link of the about-us page; an empty url opens nothing.
 */
class AboutUsTermsOfUseViewModel(private val item: AboutUsPageData.TermsOfUse) : BaseViewModel() {

    val url: String
        get() = item.url

    companion object {
        /**
         * Gives code without an instance of this class access to the application.
         */
        val app: DeliveryApplication
            get() = BaseViewModel.app
    }
}
