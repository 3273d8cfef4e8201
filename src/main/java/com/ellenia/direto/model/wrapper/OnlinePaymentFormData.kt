package com.ellenia.direto.model.wrapper

import android.os.Parcelable
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import kotlinx.android.parcel.Parcelize

/**
 * What the online payment form sends: the card, whether to save it, and the billing address
 * when it is not the card's own.
 */
@Parcelize
data class OnlinePaymentFormData(
    val card: Card,
    val saveCard: Boolean,
    val billingAddress: Address?
) : Parcelable
