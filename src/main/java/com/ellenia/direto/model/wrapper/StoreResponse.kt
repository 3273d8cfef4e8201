package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Store
import com.google.gson.annotations.SerializedName

/**
 * A store with its settings, address and hours.
 */
class StoreResponse : BaseResponseOld() {

    /**
     * The store comes straight under "data", with no wrapper object.
     */
    @SerializedName("data")
    var data: Store? = null
}
