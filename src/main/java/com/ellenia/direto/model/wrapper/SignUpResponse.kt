package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.Token
import com.ellenia.direto.model.entity.User
import com.google.gson.annotations.SerializedName

/**
 * The new user and its token; on failure a code tells a document or e-mail already in use.
 */
class SignUpResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data(
        @SerializedName("user")
        var user: User?,
        @SerializedName("token")
        var token: Token?
    )

    /**
     * These are the codes of a sign-up refused because the document or the e-mail is already in
     * use.
     */
    companion object {
        const val CODE_DUPLICATE_DOCUMENT = "duplicate_document"
        const val CODE_DUPLICATE_EMAIL = "duplicate_email"
    }
}
