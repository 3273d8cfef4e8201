package com.ellenia.direto.extensions

import android.content.res.Resources
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Shared by the price and distance formats: comma for decimals and dot for grouping, so 1234.5 km
 * gives "1.234,5 km".
 */
private val brazilianSymbols = DecimalFormatSymbols(Locale("pt", "BR"))

/** A value in Brazilian reais, e.g. 1234.5 gives "R$ 1.234,50"; no value reads as zero. */
fun Double?.formatPrice(): String = "R$ " + DecimalFormat("#,##0.00", brazilianSymbols).format(this ?: 0.0)

/** A distance given in kilometres: metres below one kilometre ("850 m"), else "2,4 km". */
fun Double.formatDistance(): String =
    if (this < 1.0) "${(this * 1000).roundToInt()} m"
    else DecimalFormat("#,##0.0", brazilianSymbols).format(this) + " km"

/** Converts density-independent pixels to screen pixels. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** Ids from the backend are positive; a missing or zero id selects nothing. */
fun Long?.isValid(): Boolean = this != null && this > 0
