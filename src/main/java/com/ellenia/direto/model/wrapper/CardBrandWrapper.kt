package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * A card brand the store accepts, with its image.
 */
data class CardBrandWrapper(
    @SerializedName("brand")
    var brand: String?,
    @SerializedName("card_brand_image")
    var card_brand_image: String?
)
