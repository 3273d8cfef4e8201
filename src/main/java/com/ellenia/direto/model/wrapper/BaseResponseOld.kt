package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * The backend's envelope: a status, a message for the user and an error code. Each response
 * names its own data.
 */
open class BaseResponseOld {

    enum class Status {
        @SerializedName("success")
        Success,
        @SerializedName("fail")
        Fail,
        @SerializedName("error")
        Error
    }

    /**
     * Null when the status is missing or is not one of the three names.
     */
    @SerializedName("status")
    var statusType: Status? = null

    /**
     * message is meant for the user, and code identifies the error.
     */
    @SerializedName("message")
    var message: String? = null

    @SerializedName("code")
    var code: String? = null
}
