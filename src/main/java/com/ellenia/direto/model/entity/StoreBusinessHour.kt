package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.extensions.API_DATE_TIME_PATTERN
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One opening window of a store: dayOfWeek in Calendar numbering (Sunday = 1), opening and closing
 * as "HH:mm" (or "HH:mm:ss") from the backend, or as full dates once aligned to a week.
 */
class StoreBusinessHour(
    @SerializedName("day_of_week")
    var dayOfWeek: Int?,
    @SerializedName("open_hour")
    var openHour: String?,
    @SerializedName("close_hour")
    var closeHour: String?
) : Parcelable {

    /**
     * Null when openHour is null, empty or unreadable. A bare time of day is placed on today's
     * date.
     */
    fun openCalendar(): Calendar? = toCalendar(openHour)

    fun closeCalendar(): Calendar? = toCalendar(closeHour)

    override fun describeContents(): Int = 0

    /**
     * dayOfWeek goes through writeValue to keep null. The order must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(dayOfWeek)
        parcel.writeString(openHour)
        parcel.writeString(closeHour)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StoreBusinessHour> {
            override fun createFromParcel(parcel: Parcel) = StoreBusinessHour(
                parcel.readValue(StoreBusinessHour::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<StoreBusinessHour?> = arrayOfNulls(size)
        }

        /**
         * A full date gives that moment; a time of day gives that time today (seconds and
         * milliseconds 0); anything else gives null.
         */
        private fun toCalendar(hour: String?): Calendar? {
            if (hour.isNullOrEmpty()) return null
            try {
                // Strict parsing makes a string that does not fit the full pattern throw, so it
                // falls through to the time-of-day path.
                val date = SimpleDateFormat(API_DATE_TIME_PATTERN, Locale.US).apply { isLenient = false }.parse(hour)
                if (date != null) return Calendar.getInstance().apply { time = date }
            } catch (e: ParseException) {
                // not a full date: a time of day
            }
            // "18:30:15" gives 18, 30 and 15, and "18:30" gives seconds 0. A missing or
            // non-numeric hour or minute gives null.
            val parts = hour.split(":")
            val hourOfDay = parts.getOrNull(0)?.toIntOrNull() ?: return null
            val minute = parts.getOrNull(1)?.toIntOrNull() ?: return null
            // Starts from the current moment in the default time zone, so the date part is today.
            return Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, parts.getOrNull(2)?.toIntOrNull() ?: 0)
                set(Calendar.MILLISECOND, 0)
            }
        }
    }
}
