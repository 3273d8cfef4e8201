/*
 * Gson fills data from the answer's "data" object, whose "cards" list holds the saved cards;
 * either may be null.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.Card
import com.google.gson.annotations.SerializedName

/**
 * The cards the user saved.
 */
class UserCardsResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data(
        @SerializedName("cards")
        var cards: List<Card>?
    )
}
