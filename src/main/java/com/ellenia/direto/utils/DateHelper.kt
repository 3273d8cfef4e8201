/*
 * Turns epoch-millisecond timestamps and ISO-style date strings into display text. Fixed patterns
 * go through SimpleDateFormat or Android's DateFormat, while localized words such as today,
 * tomorrow, weekday and month names come from the application's string resources. The object keeps
 * no state: each call builds its own formatter and reads resources through DeliveryApplication, so
 * the application instance must exist before any call.
 */
package com.ellenia.direto.utils

import android.text.format.DateFormat
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.format
import com.ellenia.direto.extensions.isToday
import com.ellenia.direto.extensions.isTomorrow
import com.ellenia.marieMarieBakery.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateHelper {
    private const val datePattern = "dd/MM/yyyy"

    /**
     * This method formats a date given in a Long input to a readable date in dd/MM/yyyy format.
     *
     * @param   unixDate    time in milliseconds since 1970
     * @return              String representing the date.
     */
    @JvmStatic
    fun formatDate(unixDate: Long?): String {
        // A new formatter is built on each call, using the default locale and time zone. A null
        // argument fails at the !! below.
        val format = SimpleDateFormat(datePattern)
        return format.format(Date(unixDate!!))
    }

    @JvmStatic
    fun formatTime(unixDate: Long?): String {
        // Uses the 24-hour clock, so a quarter past two in the afternoon prints as 14:15. A null
        // argument fails at the !! like formatDate.
        val format = SimpleDateFormat("HH:mm")
        return format.format(Date(unixDate!!))
    }

    @JvmStatic
    fun formatRelativeDay(unixDate: Long?): String {
        // A null timestamp gives an empty string. Otherwise the day part is the today or tomorrow
        // resource, or x_of_y filled with day number and month text. That day part is then joined
        // with the HH:mm time through x_at_y.
        val calendar = Calendar.getInstance()
        val time: String
        if (unixDate != null) {
            calendar.timeInMillis = unixDate
            val day = calendar.format("d")
            val month = calendar.format("LLL")
            val date = when {
                calendar.isToday -> DeliveryApplication.getInstance().resources.getString(R.string.today)
                calendar.isTomorrow -> DeliveryApplication.getInstance().resources.getString(R.string.tomorrow)
                else -> DeliveryApplication.getInstance().resources.getString(R.string.x_of_y, day, month)
            }
            val hour = calendar.format("HH:mm")
            time = DeliveryApplication.getInstance().resources.getString(R.string.x_at_y, date, hour)
        } else {
            time = ""
        }
        return time
    }

    @JvmStatic
    fun formatDateIso(dateInMillis: Long?): String {

        // Gives only the date part, year first. The time of day is dropped.
        return DateFormat.format("yyyy-MM-dd", dateInMillis!!).toString()
    }

    @JvmStatic
    fun reformatDate(date: String): String {
        // dropLastWhile removes trailing empty pieces. An empty input splits into one empty piece,
        // which leaves an empty array, so the input comes back as is.
        val splitTs = date.split("T".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (splitTs.isNotEmpty()) {
            val splitDate = splitTs[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Only a three-part date is reordered, turning "a-b-c" with an optional "T..." suffix
            // into "c/b/a". Input such as "abc" or "a-b" comes back unchanged.
            if (splitDate.size == 3) {
                return "${splitDate[2]}/${splitDate[1]}/${splitDate[0]}"
            }
        }
        return date
    }

    @JvmStatic
    fun getWeekdayName(dayOfWeek: Int): String {
        // The numbers follow Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. Any other
        // value gives an empty string.
        return when (dayOfWeek) {
            1 -> DeliveryApplication.getInstance().resources.getString(R.string.sunday)
            2 -> DeliveryApplication.getInstance().resources.getString(R.string.monday)
            3 -> DeliveryApplication.getInstance().resources.getString(R.string.tuesday)
            4 -> DeliveryApplication.getInstance().resources.getString(R.string.wednesday)
            5 -> DeliveryApplication.getInstance().resources.getString(R.string.thursday)
            6 -> DeliveryApplication.getInstance().resources.getString(R.string.friday)
            7 -> DeliveryApplication.getInstance().resources.getString(R.string.saturday)
            else -> ""
        }
    }

    @JvmStatic
    fun getMonthName(month: Int): String {
        // The numbering is 1-based, unlike Calendar.MONTH, which starts at 0, so a Calendar month
        // needs +1 before this call. Values such as 0 or 13 give an empty string.
        return when (month) {
            1 -> DeliveryApplication.getInstance().resources.getString(R.string.jan_)
            2 -> DeliveryApplication.getInstance().resources.getString(R.string.feb_)
            3 -> DeliveryApplication.getInstance().resources.getString(R.string.mar_)
            4 -> DeliveryApplication.getInstance().resources.getString(R.string.apr_)
            5 -> DeliveryApplication.getInstance().resources.getString(R.string.may_)
            6 -> DeliveryApplication.getInstance().resources.getString(R.string.jun_)
            7 -> DeliveryApplication.getInstance().resources.getString(R.string.jul_)
            8 -> DeliveryApplication.getInstance().resources.getString(R.string.aug_)
            9 -> DeliveryApplication.getInstance().resources.getString(R.string.sep_)
            10 -> DeliveryApplication.getInstance().resources.getString(R.string.oct_)
            11 -> DeliveryApplication.getInstance().resources.getString(R.string.nov_)
            12 -> DeliveryApplication.getInstance().resources.getString(R.string.dec_)
            else -> ""
        }
    }
}
