package com.ellenia.direto.utils

import com.ellenia.direto.model.PaymentOrder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Checks for what the user types in forms (sign-up, profile, address, card, payment). Masked
 * values are accepted with or without their separators.
 */
object ValidationUtil {

    private val emailRegex = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

    /** Domains most users have, for suggesting a fix to a mistyped one. */
    private val commonEmailDomains = listOf(
        "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "yahoo.com.br",
        "icloud.com", "live.com", "uol.com.br", "bol.com.br", "terra.com.br"
    )

    private const val MIN_PASSWORD_LENGTH = 6

    private fun digitsOf(text: String?) = text.orEmpty().filter { it.isDigit() }

    /** A CPF: 11 digits, not all the same, with both check digits right. */
    @JvmStatic
    fun isValidCpf(cpf: String?): Boolean {
        val digits = digitsOf(cpf).map { it - '0' }
        // Repeated digits such as 00000000000 would pass the check-digit math, so they are refused
        // first.
        if (digits.size != 11 || digits.distinct().size == 1) return false
        fun checkDigit(count: Int): Int {
            // Weights run from count+1 down to 2: 10..2 for the first check digit, 11..2 for the
            // second.
            val sum = (0 until count).sumOf { digits[it] * (count + 1 - it) }
            // (sum × 10) mod 11, with 10 mapped to 0. For example, sum 295 gives 2950 % 11 = 2.
            return (sum * 10 % 11) % 10
        }
        return checkDigit(9) == digits[9] && checkDigit(10) == digits[10]
    }

    /** A CNPJ: 14 digits, not all the same, with both check digits right. */
    @JvmStatic
    fun isValidCnpj(cnpj: String?): Boolean {
        val digits = digitsOf(cnpj).map { it - '0' }
        if (digits.size != 14 || digits.distinct().size == 1) return false
        fun checkDigit(count: Int): Int {
            // 5..2 then 9..2 for the 13th digit. The second list puts a 6 in front for the 14th.
            val weights = if (count == 12) listOf(5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2)
            else listOf(6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2)
            val rest = (0 until count).sumOf { digits[it] * weights[it] } % 11
            // A remainder of 0 or 1 gives 0, otherwise 11 minus it: 27 % 11 = 5 gives 6.
            return if (rest < 2) 0 else 11 - rest
        }
        return checkDigit(12) == digits[12] && checkDigit(13) == digits[13]
    }

    /** A person's or a company's document: a valid CPF or CNPJ. */
    @JvmStatic
    fun isValidDocument(document: String?): Boolean = isValidCpf(document) || isValidCnpj(document)

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = emailRegex.matches(email.orEmpty().trim())

    /**
     * A well-known domain close to the typed one ("joao@gmial.com" gives "joao@gmail.com"), or
     * null when the domain is already known or nothing is close.
     */
    @JvmStatic
    fun suggestEmail(email: String): String? {
        val at = email.lastIndexOf('@')
        // No local part ("@x.com") or no domain ("joao@") gives no suggestion.
        if (at < 1 || at == email.length - 1) return null
        val domain = email.substring(at + 1).lowercase(Locale.ROOT)
        if (domain in commonEmailDomains) return null
        // On a tie, the domain listed first wins.
        val closest = commonEmailDomains.minByOrNull { distance(domain, it) } ?: return null
        // At most 2 edits: "gmial.com" is 2 from "gmail.com". The local part is kept as typed.
        return if (distance(domain, closest) <= 2) email.substring(0, at + 1) + closest else null
    }

    /** Edit distance: how many letters to insert, remove or change to turn a into b. */
    private fun distance(a: String, b: String): Int {
        // Keeps only two rows of the table (previous is row i-1), so memory grows with b alone.
        var previous = IntArray(b.length + 1) { it }
        for (i in 1..a.length) {
            val current = IntArray(b.length + 1)
            current[0] = i
            for (j in 1..b.length) {
                val change = if (a[i - 1] == b[j - 1]) 0 else 1
                // Removing, inserting, or changing/keeping a letter, whichever costs least.
                current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + change)
            }
            previous = current
        }
        return previous[b.length]
    }

    /** Area code and number: 10 digits for landlines, 11 for mobiles (starting with 9). */
    @JvmStatic
    fun isValidTelephone(telephone: String?): Boolean {
        val digits = digitsOf(telephone)
        // A leading 0 is refused, e.g. 011987654321.
        if (digits.startsWith("0")) return false
        // Index 2 is the first digit after the 2-digit area code: 11987654321 passes, 11887654321
        // fails.
        return digits.length == 10 || (digits.length == 11 && digits[2] == '9')
    }

    /** A real date as the forms send it (yyyy-MM-dd, the API's), not in the future and not before 1900. */
    @JvmStatic
    fun isValidBirthday(birthday: String?): Boolean {
        // Not lenient, so a 30 February fails instead of rolling into March.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
        val date = try {
            // The parser accepts one-digit fields and ignores trailing text, so the length is
            // pinned to 10 first.
            if (birthday == null || birthday.length != 10) return false
            format.parse(birthday) ?: return false
        } catch (e: ParseException) {
            return false
        }
        val calendar = Calendar.getInstance().apply { time = date }
        // Today passes, since it parses to midnight.
        return calendar.get(Calendar.YEAR) >= 1900 && !calendar.after(Calendar.getInstance())
    }

    /** At least two letters, not counting blanks. */
    @JvmStatic
    fun isValidName(name: String?): Boolean = name.orEmpty().count { it.isLetter() } >= 2

    @JvmStatic
    fun isValidPassword(password: String?): Boolean = (password?.length ?: 0) >= MIN_PASSWORD_LENGTH

    @JvmStatic
    fun passwordsMatch(password: String?, confirmation: String?): Boolean = password == confirmation

    /** A house number must be filled in ("s/n" when there is none). */
    @JvmStatic
    fun isValidNumber(number: String?): Boolean = !number.isNullOrBlank()

    /** A CEP: 8 digits. */
    @JvmStatic
    fun isValidZipCode(zipCode: String?): Boolean = digitsOf(zipCode).length == 8

    /** A payment method has been chosen. */
    @JvmStatic
    fun isValidPaymentOrder(paymentOrder: PaymentOrder?): Boolean = paymentOrder?.paymentMethodId != null

    /** The cash the customer will hand over must cover the order total. */
    @JvmStatic
    fun isValidChange(total: Double, change: Double?): Boolean = change != null && change >= total

    /** 13 to 19 digits passing the Luhn check. */
    @JvmStatic
    fun isValidCardNumber(cardNumber: String?): Boolean {
        val digits = digitsOf(cardNumber)
        if (digits.length !in 13..19) return false
        val sum = digits.reversed().mapIndexed { index, char ->
            val digit = char - '0'
            // Every second digit from the right is doubled, minus 9 above 9 (8 gives 16, then 7).
            // 4111111111111111 sums to 30.
            if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
        }.sum()
        return sum % 10 == 0
    }

    /** Letters and spaces only, as printed on the card. */
    @JvmStatic
    fun isValidCardHolderName(name: String?): Boolean =
        !name.isNullOrBlank() && name.all { it.isLetter() || it == ' ' } && isValidName(name)

    /** 3 or 4 digits. */
    @JvmStatic
    fun isValidCvv(cvv: String?): Boolean = cvv.orEmpty().length in 3..4 && cvv.orEmpty().all { it.isDigit() }

    /**
     * Checks an MM/yy (or MM/yyyy) expiry: [month is valid, year is valid]. A month already past
     * in the current year counts as an invalid month.
     */
    @JvmStatic
    fun validateExpiry(expiry: String?): BooleanArray {
        val parts = expiry.orEmpty().split("/")
        // A part that is missing or not a number gives null, which makes that field invalid.
        val month = parts.getOrNull(0)?.trim()?.toIntOrNull()
        // Two-digit years fall in 2000–2099: 29 becomes 2029. Longer years are kept as typed.
        val year = parts.getOrNull(1)?.trim()?.toIntOrNull()?.let { if (it < 100) 2000 + it else it }
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        // Accepts up to 20 years ahead.
        val yearValid = year != null && year in currentYear..currentYear + 20
        val monthValid = month != null && month in 1..12 &&
            !(year == currentYear && month < now.get(Calendar.MONTH) + 1)
        // The order is [month, year].
        return booleanArrayOf(monthValid, yearValid)
    }
}
