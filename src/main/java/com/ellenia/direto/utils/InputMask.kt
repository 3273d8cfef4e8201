package com.ellenia.direto.utils

/**
 * How a masked input shows what is typed: `#` in a pattern takes the next digit, any other
 * character is written as is, e.g. CPF turns 12345678901 into 123.456.789-01.
 */
abstract class InputMask {

    /** The text with the mask's separators, as far as its digits go. */
    abstract fun applyMask(text: String): String

    /** The bare digits, as the backend takes them. */
    open fun removeMask(text: String): String = text.filter { it.isDigit() }

    /**
     * Stops as soon as the digits run out, so no separator trails: 12345 with CPF gives "123.45".
     * Digits beyond the pattern are dropped.
     */
    protected fun fill(pattern: String, text: String): String {
        val digits = removeMask(text)
        val masked = StringBuilder()
        var next = 0
        for (symbol in pattern) {
            if (next == digits.length) break
            if (symbol == '#') masked.append(digits[next++]) else masked.append(symbol)
        }
        return masked.toString()
    }

    /** dd/MM/yyyy */
    class Birthday : InputMask() {
        override fun applyMask(text: String) = fill("##/##/####", text)
    }

    /** Area code and number: (11) 2345-6789 for landlines, (11) 98765-4321 for mobiles. */
    class Telephone : InputMask() {
        /**
         * More than 10 digits switches to the mobile pattern: 11987654321 gives (11) 98765-4321.
         */
        override fun applyMask(text: String) =
            fill(if (removeMask(text).length > 10) "(##) #####-####" else "(##) ####-####", text)
    }

    /** 123.456.789-01 */
    class CPF : InputMask() {
        override fun applyMask(text: String) = fill("###.###.###-##", text)
    }

    /** Free text, shown and kept as typed. */
    class DoNothing : InputMask() {
        override fun applyMask(text: String) = text
        /**
         * Keeps every character, unlike the base, which keeps digits only.
         */
        override fun removeMask(text: String) = text
    }
}
