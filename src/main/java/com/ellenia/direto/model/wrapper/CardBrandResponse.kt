package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * The brand of a card number and whether the store accepts it online.
 */
class CardBrandResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * Every field is nullable, so a null online_acceptance says neither accepted nor refused.
     */
    class Data(
        @SerializedName("online_acceptance")
        var online_acceptance: Boolean?,
        @SerializedName("brand")
        var brand: String?,
        @SerializedName("card_brand_image")
        var card_brand_image: String?
    )
}
