package com.ellenia.direto.model

import android.os.Parcelable
import com.ellenia.direto.utils.DateHelper
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The store's hours on a day of the week (Calendar numbering, Sunday = 1): its shifts and whether
 * it is open now.
 */
@Parcelize
data class BusinessHour(
    @SerializedName("day_of_week")
    var dayOfWeek: Int?,
    @SerializedName("is_open")
    var isOpen: Boolean,
    @SerializedName("has_second_shift")
    var hasSecondShift: Boolean?,
    @SerializedName("shifts")
    var shifts: List<BusinessHourShift>
) : Parcelable {

    /** The name of the day; empty when it is missing. */
    val weekday: String
        get() = DateHelper.getWeekdayName(dayOfWeek ?: 0)
}
