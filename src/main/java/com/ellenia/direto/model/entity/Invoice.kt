package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

/**
 * Whether the user wants an invoice (type 1) or not (0), and the document it is issued to.
 */
data class Invoice(
    @SerializedName("type")
    var type: Int,
    @SerializedName("document")
    var document: String
)
