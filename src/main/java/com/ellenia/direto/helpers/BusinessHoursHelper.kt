/*
 * Builds a display string for the next time the store opens, from a list of weekly business hours.
 * The entries that have shifts are scanned with daysUntil to find the one with the fewest days
 * ahead. Then the first of its shifts still ahead of now, moved forward by that many days, is
 * formatted. A time that falls today gives a bare HH:mm, and a later day uses the localized
 * day-of-week pattern. Null is returned when no entry has shifts or no shift qualifies.
 */
package com.ellenia.direto.helpers

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.format
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.BusinessHourShift
import com.ellenia.marieMarieBakery.R
import java.util.Calendar

class BusinessHoursHelper {
    companion object {
        fun formatNextOpening(businessHours: List<BusinessHour>?): String? {
            if (businessHours.isNullOrEmpty()) return null

            val businessHoursNotEmpty = businessHours.filter { it.shifts.isNotEmpty() }

            if (businessHoursNotEmpty.isEmpty()) return null

            val today = Calendar.getInstance()

            val todayDayOfWeek = today.get(Calendar.DAY_OF_WEEK)
            var nextOpeningIndex: Int? = null
            var nextOpeningCalendar: Calendar? = null
            // Starts above any value daysUntil can return (at most 7), so the first entry always
            // sets an index. Ties keep the earlier entry because the comparison is strict.
            var daysUntil = 14
            businessHoursNotEmpty.mapIndexed { index, businessHour ->
                val dayDiff = daysUntil(todayDayOfWeek, businessHour.dayOfWeek ?: Calendar.SUNDAY, businessHour)
                if (dayDiff < daysUntil) {
                    daysUntil = dayDiff
                    nextOpeningIndex = index
                }
            }

            if (nextOpeningIndex == null) return null

            // First shift of that day which is still ahead of now
            for (businessHourShift: BusinessHourShift in businessHoursNotEmpty[nextOpeningIndex!!].shifts) {
                val shiftCalendar = businessHourShift.toCalendar()
                // If toCalendar returns null, nothing is added, and Calendar.before returns false
                // for a non-Calendar argument, so that shift is never chosen.
                shiftCalendar?.add(Calendar.DAY_OF_YEAR, daysUntil)

                if (today.before(shiftCalendar)) {
                    nextOpeningCalendar = shiftCalendar
                    break
                }
            }

            // Only the day of year is compared. When no shift was found, null never equals the
            // int, so the else branch runs and its safe call returns null.
            return if (nextOpeningCalendar?.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                nextOpeningCalendar?.format("HH:mm")
            } else {
                val dayOfWeekHourFormat = DeliveryApplication.getInstance().resources.getString(R.string.format_day_of_week_hour)

                nextOpeningCalendar?.format(dayOfWeekHourFormat)
            }
        }

        /**
         * Returns how many days from currentDay until day, in the range 0 to 7. For example, today
         * Tuesday (3) and entry Monday (2) gives -1 + 7 = 6. For the same day, it gives 0 if any
         * shift is still later than now, otherwise 7 for next week.
         */
        private fun daysUntil(currentDay: Int, day: Int, hour: BusinessHour): Int {
            val dayDiff = day.minus(currentDay)

            if (dayDiff < 0) return dayDiff.plus(7)
            else if (dayDiff == 0) {
                hour.shifts.forEach {
                    val shifCalendar = it.toCalendar()

                    val shouldBeOpenToday = Calendar.getInstance().before(shifCalendar)
                    if (shouldBeOpenToday) return 0
                }
                return 7
            }
            return dayDiff
        }
    }
}
