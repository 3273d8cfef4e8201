package com.ellenia.direto.model.entity

import com.ellenia.direto.interfaces.BasicOrder
import com.google.gson.annotations.SerializedName

/**
 * An order of the user as the order list shows it: its status, amount, date and address.
 */
class Order(
    @SerializedName("id")
    var id: Long?,
    @SerializedName("status")
    override var statusCode: String?,
    @SerializedName("amount")
    override var amount: Double?,
    @SerializedName("date")
    override var dateString: String?,
    @SerializedName("note")
    override var note: String?,
    @SerializedName("is_canceled")
    override var isCanceled: Boolean?,
    @SerializedName("takeout")
    override var isTakeout: Boolean?,
    @SerializedName("address")
    var address: Address? = null
) : BasicOrder()
