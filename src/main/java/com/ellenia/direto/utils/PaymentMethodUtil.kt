package com.ellenia.direto.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.marieMarieBakery.R

/**
 * What the app knows about the backend's payment codes: "money", "credit", "debit", "voucher"
 * (meal vouchers), all paid on delivery or takeout, and "online", paid in the app with a saved card.
 */
object PaymentMethodUtil {

    /** Payment type ids, as the order's payment type. */
    const val OFFLINE = 0
    const val ONLINE = 1

    /**
     * name is a string resource and icon a drawable resource.
     */
    private class Method(@StringRes val name: Int, @DrawableRes val icon: Int, val typeId: Int)

    private val methods = mapOf(
        "money" to Method(R.string.payment_method_money, R.drawable.ic_money, OFFLINE),
        "credit" to Method(R.string.payment_method_credit_card, R.drawable.ic_credit_card_black_24px, OFFLINE),
        "debit" to Method(R.string.payment_method_debit_card, R.drawable.ic_credit_card_black_24px, OFFLINE),
        "voucher" to Method(R.string.payment_method_meal_voucher, R.drawable.ic_credit_card_black_24px, OFFLINE),
        "online" to Method(R.string.payment_method_online, R.drawable.ic_credit_card_black_24px, ONLINE)
    )

    /**
     * Matched case-insensitively ("Credit" finds credit). lowercase() uses the root locale, so the
     * device language does not change it. A null code finds nothing.
     */
    private fun methodOf(code: String?) = methods[code?.lowercase()]

    /** The icon for a payment type; cards for any type the app does not know. */
    @JvmStatic
    @DrawableRes
    fun getIconRes(type: String?): Int = methodOf(type)?.icon ?: R.drawable.ic_credit_card_black_24px

    /** The payment method's name, or null for a code the app does not know. */
    @JvmStatic
    fun getName(code: String?): String? =
        methodOf(code)?.let { DeliveryApplication.getInstance().getString(it.name) }

    /** [ONLINE] for payments made in the app, [OFFLINE] for everything paid on delivery or takeout. */
    @JvmStatic
    fun getTypeId(code: String?): Int = methodOf(code)?.typeId ?: OFFLINE
}
