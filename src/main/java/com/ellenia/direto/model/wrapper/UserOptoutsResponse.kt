package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * The messages the user can opt out of, by name, and whether they did.
 */
class UserOptoutsResponse : BaseResponseOld() {

    /**
     * Gson builds the map from a JSON object; the field is null when "data" is absent.
     */
    @SerializedName("data")
    var data: Map<String, Boolean>? = null
}
