package com.ellenia.direto.viewmodel.data

import androidx.annotation.DrawableRes

/**
 * One payment method on the about-us page: its icon and its name (which may carry a styled
 * discount label).
 */
data class PaymentData(@DrawableRes val icon: Int, val name: CharSequence)
