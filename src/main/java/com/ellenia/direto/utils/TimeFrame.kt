/*
 * Turns a range of minutes into a localized phrase: a single amount, an "until" bound, or a
 * from-to range. describe renders each bound with formatDuration into short text such as "2h 30m"
 * or "3d". It then reduces that text to its unit letters and leading digits to pick a plural or
 * string resource. Bounds with different or mixed units fall back to plain "start - end".
 */
package com.ellenia.direto.utils

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.marieMarieBakery.R

class TimeFrame(private val startMinutes: Int, private val endMinutes: Int) {

    fun describe(): String {
        val context = DeliveryApplication.getInstance()

        // Strips every character that is not a lowercase letter, so "2h 30m" leaves "hm" and "45m"
        // leaves "m". Only a single letter matches the unit cases below.
        val checkRegex = Regex("[^a-z]")

        val startFormatted = formatDuration(startMinutes)
        val endFormatted = formatDuration(endMinutes)

        val startUnits = startFormatted.replace(checkRegex, "")
        val endUnits = endFormatted.replace(checkRegex, "")

        // Takes leading digits only, so "2h 30m" yields "2". The single-letter unit checks keep
        // such mixed text out of the plural branches.
        val startValue = startFormatted.takeWhile { it.isDigit() }
        val endValue = endFormatted.takeWhile { it.isDigit() }

        // Equal bounds of 60 and 60 give "1h", which selects the x_hours plural with count 1.
        // Bounds of 0 and 0 land here too and give the x_minutes plural for "0".
        if (startMinutes == endMinutes) {
            return when (startUnits) {
                "m" -> context.resources.getQuantityString(R.plurals.x_minutes,
                        startValue.toInt(),
                        startValue)
                "h" -> context.resources.getQuantityString(R.plurals.x_hours,
                        startValue.toInt(),
                        startValue)
                "d" -> context.resources.getQuantityString(R.plurals.x_days,
                        startValue.toInt(),
                        startValue)
                else -> startFormatted
            }
        }

        // A start of 0 with an end of 90 gives "1h 30m" with unit "hm", so until_x wraps the full
        // text.
        if (startMinutes == 0) {
            return when (endUnits) {
                "m" -> context.resources.getQuantityString(R.plurals.until_x_minutes,
                        endValue.toInt(),
                        endValue)
                "h" -> context.resources.getQuantityString(R.plurals.until_x_hours,
                        endValue.toInt(),
                        endValue)
                "d" -> context.resources.getQuantityString(R.plurals.until_x_days,
                        endValue.toInt(),
                        endValue)
                else -> context.getString(R.string.until_x, endFormatted)
            }
        }

        // Bounds of 30 and 45 both have unit "m" and give x_to_y_minutes filled with "30" and
        // "45".
        if (startUnits == endUnits && startUnits.length == 1) {
            return when (startUnits) {
                "h" -> context.getString(R.string.x_to_y_hours, startValue, endValue)
                "d" -> context.getString(R.string.x_to_y_days, startValue, endValue)
                else ->  context.getString(R.string.x_to_y_minutes, startValue, endValue)
            }
        }

        // A range of 30 to 120 minutes gives "30m - 2h".
        return "$startFormatted - $endFormatted"
    }

    private fun formatDuration(minutes: Int): String {
        val hours = minutes / 60
        val days = hours / 24

        val remainingMinutes = minutes % 60

        // The day form starts at 49 hours. 3000 minutes is 50 hours, which gives "2d" with the
        // remainder dropped, while 2880 minutes stays "48h".
        if (hours > 48) {
            return "${days}d"
        }

        var duration = ""
        if (hours > 0) {
            duration += "${hours}h "
        }

        // Minutes are appended when there are no hours or when some remain: 0 gives "0m", 120
        // gives "2h", and 150 gives "2h 30m".
        if (duration.isBlank() || (duration.indexOf("d") == -1 && remainingMinutes > 0)) {
            duration += "${remainingMinutes}m"
        }

        return duration.trim()
    }
}
