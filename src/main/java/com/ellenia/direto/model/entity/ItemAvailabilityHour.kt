package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A window in which an item can be ordered: dayOfWeek in Calendar numbering (Sunday = 1), start
 * and end as "HH:mm".
 */
@Parcelize
data class ItemAvailabilityHour(
    @SerializedName("day_of_week")
    var dayOfWeek: Int?,
    @SerializedName("period_start")
    var periodStart: String?,
    @SerializedName("period_end")
    var periodEnd: String?
) : Parcelable {

    /** The hour of the start, 0 when it is missing. */
    fun startHour(): Int = periodStart?.split(':')?.get(0)?.toIntOrNull() ?: 0
}
