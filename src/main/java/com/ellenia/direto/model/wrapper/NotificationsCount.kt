package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

/**
 * How many notifications the user has not read.
 */
data class NotificationsCount(
    @SerializedName("unread")
    var unread: Int?
)
