package com.ellenia.direto.viewmodel.data

import androidx.annotation.DrawableRes

/**
 * The snackbar the store shows over its tabs about the loyalty program: the program's icon and a
 * line of text.
 */
data class LoyaltyProgramSnackBarData(@DrawableRes val icon: Int, val description: String)
