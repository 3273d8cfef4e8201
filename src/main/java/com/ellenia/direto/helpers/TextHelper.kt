package com.ellenia.direto.helpers

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.ellenia.direto.extensions.formatPrice
import java.text.NumberFormat
import java.text.Normalizer
import java.util.Locale

object TextHelper {

    /**
     * The first value that is neither null nor empty, or "".
     */
    @JvmStatic
    fun coalesce(vararg values: String?): String = values.firstOrNull { !it.isNullOrEmpty() } ?: ""

    /**
     * The non-blank values, separated by commas.
     */
    @JvmStatic
    fun join(vararg values: String?): String = values.filterNot { it.isNullOrBlank() }.joinToString(", ")

    /**
     * A CPF (11 digits) as 000.000.000-00 and a CNPJ (14 digits) as 00.000.000/0000-00; anything
     * else as it is.
     */
    @JvmStatic
    fun formatDocument(document: String?): String {
        // Punctuation is dropped first, so "123.456.789-01" and "12345678901" format alike. Other
        // lengths return the original text, not the digits.
        val digits = document.orEmpty().filter { it.isDigit() }
        return when (digits.length) {
            // For example, 12345678901 becomes 123.456.789-01.
            11 -> "${digits.substring(0, 3)}.${digits.substring(3, 6)}.${digits.substring(6, 9)}-${digits.substring(9)}"
            // For example, 12345678000195 becomes 12.345.678/0001-95.
            14 -> "${digits.substring(0, 2)}.${digits.substring(2, 5)}.${digits.substring(5, 8)}/${digits.substring(8, 12)}-${digits.substring(12)}"
            else -> document.orEmpty()
        }
    }

    /**
     * No value reads as zero. In reais as every price of the app, whatever the device's language.
     */
    @JvmStatic
    fun formatCurrency(context: Context?, value: Double?): String = value.formatPrice()

    /**
     * A percentage given as 0-100, e.g. 12.5 as "12.5%".
     */
    @JvmStatic
    fun formatPercentage(context: Context, value: Double?): String =
        NumberFormat.getPercentInstance(locale(context)).apply { maximumFractionDigits = 2 }.format((value ?: 0.0) / 100)

    /**
     * The text without accents or other characters an HTTP header cannot carry.
     */
    @JvmStatic
    fun encode(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("[^\\x20-\\x7E]"), "")

    /**
     * The first locale of the device's configuration; without a context, the JVM default.
     */
    private fun locale(context: Context?): Locale =
        context?.let { ConfigurationCompat.getLocales(it.resources.configuration)[0] } ?: Locale.getDefault()
}
