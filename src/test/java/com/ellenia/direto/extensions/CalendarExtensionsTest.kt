/*
 * Tests the Calendar and String date extensions. It covers the today and tomorrow checks against
 * the clock, the round trip through the server format, and typed dd/MM/yyyy dates turned into API
 * dates. It also covers pattern formatting and the range check that includes both ends.
 */
package com.ellenia.direto.extensions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class CalendarExtensionsTest {

    /**
     * Takes a month from 1 to 12 in the default time zone. clear() zeroes the milliseconds and
     * set() zeroes the seconds, so comparing timeInMillis is exact.
     */
    private fun calendar(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0) =
        Calendar.getInstance().apply {
            clear()
            set(year, month - 1, day, hour, minute, 0)
        }

    @Test
    fun todayAndTomorrowFollowTheCurrentDay() {
        val now = Calendar.getInstance()
        // The clones leave now unchanged, and adding to DAY_OF_YEAR rolls over the ends of months
        // and years.
        val tomorrow = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 1) }
        val yesterday = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
        assertTrue(now.isToday)
        assertFalse(now.isTomorrow)
        assertTrue(tomorrow.isTomorrow)
        assertFalse(tomorrow.isToday)
        assertFalse(yesterday.isToday || yesterday.isTomorrow)
    }

    @Test
    fun serverDatesRoundTripAndBadOnesAreRejected() {
        val scheduled = calendar(2024, 3, 5, 18, 30)
        assertEquals("2024-03-05T18:30:00", scheduled.toServerDate())
        // The parse is run on a calendar holding the current time, yet must match to the
        // millisecond. So it must set every field down to the milliseconds.
        val parsed = Calendar.getInstance().parseSchedule("2024-03-05T18:30:00")
        assertEquals(scheduled.timeInMillis, parsed?.timeInMillis)
        assertNull(Calendar.getInstance().parseSchedule("05/03/2024 18:30"))
        assertNull(Calendar.getInstance().parseSchedule(null))
    }

    @Test
    fun typedDatesBecomeApiDatesAndPatternsFormat() {
        assertEquals("1990-03-05", "05/03/1990".toApiDate())
        // February 31 gives null rather than rolling over into March.
        assertNull("31/02/1990".toApiDate())
        assertNull("".toApiDate())
        // With no pattern given, format() shows hours and minutes.
        assertEquals("18:30", calendar(2024, 3, 5, 18, 30).format())
        assertEquals("05/03", calendar(2024, 3, 5).format("dd/MM"))
    }

    @Test
    fun betweenIncludesBothEndsAndNeedsBoth() {
        val open = calendar(2024, 3, 5, 18, 0)
        val close = calendar(2024, 3, 5, 23, 0)
        // The opening minute itself counts as inside. 23:01 is past the close, and a missing
        // opening gives false.
        assertTrue(calendar(2024, 3, 5, 18, 0).betweenDate(open, close))
        assertTrue(calendar(2024, 3, 5, 20, 0).betweenDate(open, close))
        assertFalse(calendar(2024, 3, 5, 23, 1).betweenDate(open, close))
        assertFalse(calendar(2024, 3, 5, 20, 0).betweenDate(null, close))
    }
}
