package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Address

/**
 * What the card screens need of the cart: its total, address and installments.
 */
data class CartDetails(
    val total: Double,
    val hasInstallments: Boolean,
    val maxInstallments: Int,
    val address: Address?
)
