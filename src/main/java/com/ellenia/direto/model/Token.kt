package com.ellenia.direto.model

import com.google.gson.annotations.SerializedName

/**
 * The session token the backend gives at login and sign-up.
 */
data class Token(
    @SerializedName("access_token")
    var accessToken: String?
)
