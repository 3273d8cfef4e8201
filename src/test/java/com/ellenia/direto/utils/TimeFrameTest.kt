package com.ellenia.direto.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The delivery time of a store, described with the app's plurals and formatted strings.
 */
@RunWith(RobolectricTestRunner::class)
class TimeFrameTest {

    @Test
    fun describesRangesWithPluralsAndFormattedStrings() {
        // Equal bounds give a single value, and a minimum of 0 gives the upper bound only. 90 to
        // 120 minutes switches to the short h/m form.
        assertEquals("1 hora", TimeFrame(60, 60).describe())
        assertEquals("30 minutos", TimeFrame(30, 30).describe())
        assertEquals("até 2 horas", TimeFrame(0, 120).describe())
        assertEquals("30 a 45 minutos", TimeFrame(30, 45).describe())
        assertEquals("1h 30m - 2h", TimeFrame(90, 120).describe())
    }
}
