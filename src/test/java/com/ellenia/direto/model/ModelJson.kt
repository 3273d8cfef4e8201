package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Item
import com.google.gson.Gson

/** Items as the backend sends them, for the model tests. */
object ModelJson {

    /**
     * extra is spliced after "items":[], so it must begin with a comma or be empty.
     */
    fun item(id: Long, price: Double, amount: Int = 1, type: String = "", extra: String = ""): Item = Gson().fromJson(
        """{"id":$id,"name":"Item $id","numeric_price":$price,"formatted_price":"","amount":$amount,
            "type":"$type","properties":[],"items":[]$extra}""", Item::class.java)
}
