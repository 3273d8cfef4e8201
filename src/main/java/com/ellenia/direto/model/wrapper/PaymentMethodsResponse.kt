package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.PaymentMethod
import com.google.gson.annotations.SerializedName

/**
 * The ways the store takes payment on delivery.
 */
class PaymentMethodsResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * A null payment_forms means the key was missing, which is not the same as an empty list.
     */
    class Data(
        @SerializedName("payment_forms")
        var payment_forms: List<PaymentMethod>?
    )
}
