package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.google.gson.annotations.SerializedName

/**
 * An address checked by the backend: the address resolved, or the client's address with the
 * stores that deliver to it, and the brand and store it belongs to.
 */
class AddressResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * Every field is nullable, so readers must check whichever of address or client_address the
     * call fills.
     */
    class Data(
        @SerializedName("address")
        var address: Address?,
        @SerializedName("client_address")
        var client_address: Address?,
        @SerializedName("stores")
        var stores: List<Store>?,
        @SerializedName("brand_encoded_name")
        var brandEncodedName: String?,
        @SerializedName("store_encoded_name")
        var storeEncodedName: String?
    )
}
