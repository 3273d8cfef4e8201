package com.ellenia.direto.viewmodel.data

import androidx.annotation.ColorInt

/**
 * The banner that drops over the menu for a while: a voucher or reward just applied, or an error
 * sent back from another screen.
 */
data class MenuAlertData(
    val title: String,
    val subtitle: String,
    @ColorInt val color: Int
)
