/*
 * Gson maps a login answer's "data" object into Data, beside the fields BaseResponseOld carries.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.Token
import com.ellenia.direto.model.entity.User
import com.google.gson.annotations.SerializedName

/**
 * The user and token of a login.
 */
class LoginResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * Every field is nullable, so a key the backend leaves out stays null.
     */
    class Data(
        @SerializedName("user")
        var user: User?,
        @SerializedName("token")
        var token: Token?,
        @SerializedName("status")
        var status: String?
    )
}
