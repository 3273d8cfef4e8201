/*
 * Tests the number helpers. Prices are shown in reais with dot thousands and comma decimals, and
 * null counts as zero. Distances below one kilometre are shown in metres. Ids are valid only when
 * they are positive.
 */
package com.ellenia.direto.extensions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NumberExtensionsTest {

    @Test
    fun pricesAreInReaisWithBrazilianSeparators() {
        assertEquals("R$ 0,00", 0.0.formatPrice())
        assertEquals("R$ 9,90", 9.9.formatPrice())
        assertEquals("R$ 1.234,56", 1234.56.formatPrice())
        // A negative price keeps the currency sign first.
        assertEquals("R$ -2,50", (-2.5).formatPrice())
        assertEquals("R$ 0,00", (null as Double?).formatPrice())
    }

    @Test
    fun distancesUnderAKilometreAreInMetres() {
        assertEquals("850 m", 0.85.formatDistance())
        assertEquals("2,4 km", 2.4.formatDistance())
    }

    @Test
    fun onlyPositiveIdsAreValid() {
        assertTrue(12L.isValid())
        assertFalse(0L.isValid())
        assertFalse((null as Long?).isValid())
    }
}
