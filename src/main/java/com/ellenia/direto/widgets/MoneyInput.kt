package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.utils.InputMask
import java.util.Locale

/**
 * A money field filled from the cents up: typing 1, 2, 5, 0 shows R$ 12,50.
 */
class MoneyInput(context: Context, attrs: AttributeSet?) : GenericMaskedInput(context, attrs) {

    init {
        setInputMask(MoneyMask())
    }

    /**
     * The value typed, with a dot for decimals (e.g. "12.50"); empty when nothing is typed.
     */
    val rawText: String
        get() {
            val digits = (text?.toString() ?: "").filter { it.isDigit() }
            if (digits.isEmpty()) return ""
            // The digits are cents: "1250" gives 12.50. Locale.US keeps a dot as the separator.
            return String.format(Locale.US, "%.2f", digits.toLong() / 100.0)
        }

    private class MoneyMask : InputMask() {
        override fun applyMask(text: String): String {
            // Leading zeros are dropped, so deleting back to 0,00 leaves the field empty instead
            // of showing R$ 0,00.
            val digits = removeMask(text).trimStart('0')
            if (digits.isEmpty()) return ""
            return (digits.toLong() / 100.0).formatPrice()
        }
    }
}
