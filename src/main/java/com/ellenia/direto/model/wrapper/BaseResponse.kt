/*
 * Wraps a typed data payload with the backend's status, message and error code.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * The backend's envelope around data of any type.
 */
class BaseResponse<T> {

    enum class Status {
        @SerializedName("success")
        Success,
        @SerializedName("fail")
        Fail,
        @SerializedName("error")
        Error
    }

    /**
     * Left null when the response has no status, or one other than success, fail or error.
     */
    @SerializedName("status")
    var statusType: Status? = null

    @SerializedName("data")
    var data: T? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("code")
    var code: String? = null
}
