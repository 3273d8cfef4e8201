package com.ellenia.direto.model.entity

/**
 * Texts the brand words itself, asked of the backend by key.
 */
class Text {

    /**
     * key is the string sent to the backend to fetch each text.
     */
    enum class Keys(val key: String) {
        InTransit("in_transit"),
        IsBeingPrepared("is_being_prepared"),
        WaitingApproval("waiting_approval")
    }
}
