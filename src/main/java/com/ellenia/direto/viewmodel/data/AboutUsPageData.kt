package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.entity.SplittingConfig

/**
 * The sections of the about-us page, each from the store: its description, its address, the
 * payment methods it takes, its social links and its terms.
 */
sealed class AboutUsPageData {

    class AboutUs(val description: String) : AboutUsPageData()

    class Address(val name: String, val street: String, val neighborhood: String) : AboutUsPageData()

    /**
     * Each field is null when the store gives none.
     */
    class Payments(
        val cashMethods: List<PaymentMethod>?,
        val creditMethods: List<PaymentMethod>?,
        val discountForCash: Double?,
        val splittingConfig: SplittingConfig?
    ) : AboutUsPageData()

    /**
     * Each link is null when the store has none.
     */
    class SocialMedia(val socialMedia: Links) : AboutUsPageData() {
        class Links(val facebook: String?, val instagram: String?, val website: String?)
    }

    class TermsOfUse(val url: String) : AboutUsPageData()
}
