package com.ellenia.direto.model

import com.google.gson.annotations.SerializedName

/**
 * A message the store shows on top of its menu until the user dismisses it.
 */
data class UserMessage(
    @SerializedName("id")
    var id: Long?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("message")
    var message: String?,
    @JvmField
    @SerializedName("dismissed")
    var dismissed: Boolean = false
)
