/*
 * Checks the field masks: a mask fills its pattern only as far as the digits go, so four CPF
 * digits give 123.4 and four birthday digits give 05/03. With eleven digits the telephone mask
 * takes the five-digit mobile form, and it reformats input that already carries a mask, as (11)
 * 9876-54321 shows.
 */
package com.ellenia.direto.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class InputMaskTest {

    @Test
    fun masksFillTheirPatternAsFarAsTheDigitsGo() {
        assertEquals("123.456.789-01", InputMask.CPF().applyMask("12345678901"))
        assertEquals("123.4", InputMask.CPF().applyMask("1234"))
        assertEquals("05/03/1990", InputMask.Birthday().applyMask("05031990"))
        assertEquals("05/03", InputMask.Birthday().applyMask("0503"))
    }

    @Test
    fun telephoneTakesTheMobileFormatFromTheEleventhDigit() {
        assertEquals("(11) 2345-6789", InputMask.Telephone().applyMask("1123456789"))
        assertEquals("(11) 98765-4321", InputMask.Telephone().applyMask("11987654321"))
        assertEquals("(11) 98765-4321", InputMask.Telephone().applyMask("(11) 9876-54321"))
    }

    @Test
    fun removingTheMaskLeavesDigitsExceptForFreeText() {
        assertEquals("11987654321", InputMask.Telephone().removeMask("(11) 98765-4321"))
        // DoNothing keeps letters, spaces and commas unchanged in both directions.
        assertEquals("Rua A, 10", InputMask.DoNothing().removeMask("Rua A, 10"))
        assertEquals("Rua A, 10", InputMask.DoNothing().applyMask("Rua A, 10"))
    }
}
