package com.ellenia.direto.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A way the store takes payment on delivery ("money", "credit", ...).
 */
data class PaymentMethod(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("type")
    var type: String?,
    @SerializedName("requires_change")
    var requiresChange: Boolean?,
    @Expose(serialize = false)
    var selected: Boolean = false
)
