package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Brand
import com.google.gson.annotations.SerializedName

/**
 * The brand with its stores, and the base URL of the backend that serves it.
 */
class BrandInfoResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * apiBaseUrl is the backend that serves this brand. Both fields may be null.
     */
    class Data(
        @SerializedName("brand")
        var brand: Brand?,
        @SerializedName("api_base_url")
        var apiBaseUrl: String?
    )
}
