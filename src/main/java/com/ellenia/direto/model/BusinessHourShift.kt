package com.ellenia.direto.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Calendar

/**
 * One shift of a business day, start and end as "HH:mm:ss", the end also as the store shows it.
 */
@Parcelize
data class BusinessHourShift(
    @SerializedName("start")
    var start: String?,
    @SerializedName("end")
    var end: String?,
    @SerializedName("end_pretty")
    var end_pretty: String?,
    @SerializedName("is_open")
    var isOpen: Boolean
) : Parcelable {

    /** The start of the shift today; null when it is missing or not a time. */
    fun toCalendar(): Calendar? {
        // Only start is read. "18:30" works: seconds are optional and default to 0.
        val parts = start?.split(":") ?: return null
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: return null
        // A missing or non-numeric hour or minute gives null.
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: return null
        // Today's date stays; only the time of day is replaced.
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, parts.getOrNull(2)?.toIntOrNull() ?: 0)
            set(Calendar.MILLISECOND, 0)
        }
    }
}
