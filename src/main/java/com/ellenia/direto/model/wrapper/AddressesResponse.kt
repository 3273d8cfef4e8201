package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.SerializedName

/**
 * A list of addresses: the user's, or those found for a zip code or street.
 */
class AddressesResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * addresses stays null when the backend omits the key.
     */
    class Data(
        @SerializedName("addresses")
        var addresses: List<Address>?
    )
}
