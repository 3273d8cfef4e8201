/*
 * Checks the form validators with fixed examples. Each document test pairs a valid number with the
 * same number whose last check digit is one off, and with an all-same-digit number whose check
 * digits satisfy the arithmetic, so that rule is tested apart from the checksum. Dates built from
 * the current year keep the future-date cases true in any year.
 */
package com.ellenia.direto.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class ValidationUtilTest {

    @Test
    fun cpfNeedsElevenDigitsWithRightCheckDigits() {
        assertTrue(ValidationUtil.isValidCpf("529.982.247-25"))
        assertFalse(ValidationUtil.isValidCpf("529.982.247-24"))
        assertFalse(ValidationUtil.isValidCpf("111.111.111-11"))
        // Ten digits, one short of a CPF.
        assertFalse(ValidationUtil.isValidCpf("5299822472"))
    }

    @Test
    fun cnpjNeedsFourteenDigitsWithRightCheckDigits() {
        assertTrue(ValidationUtil.isValidCnpj("11.222.333/0001-81"))
        assertFalse(ValidationUtil.isValidCnpj("11.222.333/0001-80"))
        assertFalse(ValidationUtil.isValidCnpj("00.000.000/0000-00"))
        // isValidDocument takes bare digits and accepts both a fourteen-digit CNPJ and an
        // eleven-digit CPF.
        assertTrue(ValidationUtil.isValidDocument("11222333000181"))
        assertTrue(ValidationUtil.isValidDocument("52998224725"))
    }

    @Test
    fun emailIsCheckedAndMistypedDomainsGetASuggestion() {
        assertTrue(ValidationUtil.isValidEmail("ana.silva@gmail.com"))
        assertFalse(ValidationUtil.isValidEmail("ana.silva@gmail"))
        // The mistyped gmial.com becomes gmail.com, while an already correct domain and
        // empresa.com.br give null.
        assertEquals("ana@gmail.com", ValidationUtil.suggestEmail("ana@gmial.com"))
        assertNull(ValidationUtil.suggestEmail("ana@gmail.com"))
        assertNull(ValidationUtil.suggestEmail("ana@empresa.com.br"))
    }

    @Test
    fun telephoneHasAreaCodeAndEightOrNineDigits() {
        assertTrue(ValidationUtil.isValidTelephone("(11) 98765-4321"))
        assertTrue(ValidationUtil.isValidTelephone("(11) 2345-6789"))
        // A nine-digit number starting with 8 is rejected, unlike one starting with 9; no area
        // code, or area code 01, is rejected too.
        assertFalse(ValidationUtil.isValidTelephone("(11) 88765-4321"))
        assertFalse(ValidationUtil.isValidTelephone("98765-4321"))
        assertFalse(ValidationUtil.isValidTelephone("(01) 2345-6789"))
    }

    @Test
    fun birthdayIsARealPastDate() {
        // 2000 is a leap year, so February 29 exists there but not in 2001; 1899 is refused, and
        // 1990-1-1 lacks the zero padding of yyyy-MM-dd.
        assertTrue(ValidationUtil.isValidBirthday("2000-02-29"))
        assertFalse(ValidationUtil.isValidBirthday("2001-02-29"))
        assertFalse(ValidationUtil.isValidBirthday("1899-01-01"))
        val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        assertFalse(ValidationUtil.isValidBirthday("$nextYear-01-01"))
        assertFalse(ValidationUtil.isValidBirthday("1990-1-1"))
    }

    @Test
    fun changeMustCoverTheTotal() {
        // A change amount of 50 covers 42.5, 40 does not, and null counts as not covering.
        assertTrue(ValidationUtil.isValidChange(42.5, 50.0))
        assertFalse(ValidationUtil.isValidChange(42.5, 40.0))
        assertFalse(ValidationUtil.isValidChange(42.5, null))
    }

    @Test
    fun cardNumberPassesLuhnAndExpiryFlagsMonthAndYear() {
        assertTrue(ValidationUtil.isValidCardNumber("4111 1111 1111 1111"))
        assertFalse(ValidationUtil.isValidCardNumber("4111 1111 1111 1112"))
        val nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100
        // validateExpiry gives a month flag and a year flag: month 13 fails only the first, and
        // year 10, long past, only the second.
        assertTrue(ValidationUtil.validateExpiry("12/$nextYear").all { it })
        assertEquals(listOf(false, true), ValidationUtil.validateExpiry("13/$nextYear").toList())
        assertEquals(listOf(true, false), ValidationUtil.validateExpiry("12/10").toList())
    }
}
