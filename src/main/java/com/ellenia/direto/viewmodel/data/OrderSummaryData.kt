package com.ellenia.direto.viewmodel.data

/**
 * A cart line as the cart summary and the edit sheet show it, with the reason it can't be
 * ordered, if any.
 */
data class OrderSummaryData(
    val name: String,
    val price: String,
    val properties: String,
    val itemId: Long?,
    val error: OrderSummaryItemError?
) {

    /**
     * A null error means the line can be ordered as it is.
     */
    enum class OrderSummaryItemError {
        UNAVAILABLE_TAKEOUT,
        UNAVAILABLE_DELIVERY,
        UNAVAILABLE_NOW,
        UNAVAILABLE_STATUS
    }
}
