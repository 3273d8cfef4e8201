/*
 * Tests formatNextOpening with stores open all day on a single weekday picked relative to today.
 * The expected text is therefore built from the clock at run time, not fixed.
 */
package com.ellenia.direto.helpers

import com.ellenia.direto.extensions.format
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.BusinessHourShift
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * The next opening of a closed store, as the cart shows it.
 */
@RunWith(RobolectricTestRunner::class)
class BusinessHoursHelperTest {

    /**
     * Picks the weekday that many days ahead. Its shift starts at midnight, so the next opening is
     * that day at 00:00.
     */
    private fun openingDaysAhead(days: Int): BusinessHour {
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }
        return BusinessHour(day.get(Calendar.DAY_OF_WEEK), false, false,
                listOf(BusinessHourShift("00:00:00", "23:59:00", "23:59", false)))
    }

    /**
     * Builds the text expected from the helper for that day, in the default locale.
     */
    private fun expected(days: Int): String =
            Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, days)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
            }.format("EEEE 'às' HH:mm")

    @Test
    fun nextOpeningIsTheNearestDayAhead() {
        // Two days ahead beats five days ahead; six days ahead is the weekday before today.
        assertEquals(expected(2), BusinessHoursHelper.formatNextOpening(listOf(openingDaysAhead(5), openingDaysAhead(2))))
        assertEquals(expected(6), BusinessHoursHelper.formatNextOpening(listOf(openingDaysAhead(6))))
        // With no business hours there is no next opening: the result is null, not an empty text.
        assertNull(BusinessHoursHelper.formatNextOpening(emptyList()))
    }
}
