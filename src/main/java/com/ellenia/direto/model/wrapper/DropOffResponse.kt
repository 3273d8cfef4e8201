package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Item
import com.google.gson.annotations.SerializedName

/**
 * A shared ("drop-off") cart: the items someone left for the user.
 */
class DropOffResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * The property is named dropOffItems, but its JSON key is items.
     */
    class Data(
        @SerializedName("items")
        var dropOffItems: List<Item>?
    )
}
