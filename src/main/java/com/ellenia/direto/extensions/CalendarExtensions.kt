package com.ellenia.direto.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Date and time as the backend sends and expects it, e.g. 2024-03-05T18:30:00. */
const val API_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

/** Birthdays are typed as dd/MM/yyyy and sent as yyyy-MM-dd. */
private const val TYPED_DATE_PATTERN = "dd/MM/yyyy"
/**
 * Both day patterns are used with Locale.US so digits stay ASCII whatever the device locale.
 */
private const val API_DATE_PATTERN = "yyyy-MM-dd"

/**
 * Portuguese month and weekday names, for dates shown on screen.
 */
private val brazil = Locale("pt", "BR")

/** Formats this calendar with [pattern] in Portuguese; 24-hour HH:mm when none is given. */
fun Calendar.format(pattern: String = "HH:mm"): String =
    SimpleDateFormat(pattern, brazil).apply { timeZone = this@format.timeZone }.format(time)

/** True when this calendar falls on the current day. */
val Calendar.isToday: Boolean
    get() = isSameDay(Calendar.getInstance())

/** True when this calendar falls on the day after the current one. */
val Calendar.isTomorrow: Boolean
    get() = isSameDay(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) })

/**
 * Compares year and day of year, each read in its calendar's own time zone; isToday and isTomorrow
 * compare against the device zone.
 */
private fun Calendar.isSameDay(other: Calendar): Boolean =
    get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)

/** True when this calendar lies within [start] and [end], both included; false when either is missing. */
fun Calendar.betweenDate(start: Calendar?, end: Calendar?): Boolean {
    if (start == null || end == null) return false
    // Negated before and after, so the bounds count as inside: a time equal to start or end gives
    // true.
    return !before(start) && !after(end)
}

/** This date and time in the backend format, for scheduled orders and vouchers. */
fun Calendar.toServerDate(): String =
    SimpleDateFormat(API_DATE_TIME_PATTERN, Locale.US).apply { timeZone = this@toServerDate.timeZone }.format(time)

/**
 * Sets this calendar to a date in the backend format and returns it, or null when [date] is
 * missing or not in that format.
 */
fun Calendar.parseSchedule(date: String?): Calendar? {
    if (date.isNullOrEmpty()) return null
    val format = SimpleDateFormat(API_DATE_TIME_PATTERN, Locale.US).apply {
        // Strict parsing: a month 13 or a day 32 is rejected instead of rolling over.
        isLenient = false
        // Parsed in this calendar's zone, so toServerDate on the result gives back the same text.
        timeZone = this@parseSchedule.timeZone
    }
    return try {
        // Assigned only on success; after a failed parse this calendar keeps its earlier time.
        time = format.parse(date) ?: return null
        this
    } catch (e: ParseException) {
        null
    }
}

/** A typed dd/MM/yyyy date as the backend's yyyy-MM-dd, or null when it is not a real date. */
fun String.toApiDate(): String? {
    // Non-lenient, so 31/02/2020 gives null instead of 02/03/2020. Both formats use the device
    // zone, so the day does not shift.
    val typed = SimpleDateFormat(TYPED_DATE_PATTERN, Locale.US).apply { isLenient = false }
    return try {
        val date = typed.parse(this) ?: return null
        SimpleDateFormat(API_DATE_PATTERN, Locale.US).format(date)
    } catch (e: ParseException) {
        null
    }
}
