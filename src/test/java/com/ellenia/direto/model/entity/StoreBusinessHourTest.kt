/*
 * Checks the open and close times of StoreBusinessHour. A time of day, with or without seconds,
 * becomes that time on today's date, with seconds 0 when none are given. A full ISO date-time
 * becomes that exact moment. Text that is neither, or null, gives null.
 */
package com.ellenia.direto.model.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar

class StoreBusinessHourTest {

    @Test
    fun aTimeOfDayGivesThatTimeToday() {
        val hour = StoreBusinessHour(2, "18:30", "23:15:20")
        val open = hour.openCalendar()!!
        val today = Calendar.getInstance()
        assertEquals(today.get(Calendar.DAY_OF_YEAR), open.get(Calendar.DAY_OF_YEAR))
        assertEquals(18, open.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, open.get(Calendar.MINUTE))
        assertEquals(0, open.get(Calendar.SECOND))
        assertEquals(20, hour.closeCalendar()!!.get(Calendar.SECOND))
    }

    @Test
    fun aFullDateGivesThatMomentAndAnythingElseNothing() {
        // "2031-03-05T02:10:00" keeps its own date, 5 March 2031 at 2 am, rather than today.
        val close = StoreBusinessHour(2, null, "2031-03-05T02:10:00").closeCalendar()!!
        assertEquals(2031, close.get(Calendar.YEAR))
        assertEquals(Calendar.MARCH, close.get(Calendar.MONTH))
        assertEquals(5, close.get(Calendar.DAY_OF_MONTH))
        assertEquals(2, close.get(Calendar.HOUR_OF_DAY))
        assertNull(StoreBusinessHour(2, null, "closed").openCalendar())
        assertNull(StoreBusinessHour(2, "closed", null).openCalendar())
    }
}
