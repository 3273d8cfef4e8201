package com.ellenia.direto.model

import com.google.gson.annotations.SerializedName

/**
 * A day the store takes scheduled orders on (month 1 to 12), with the hours ("HH:mm") it offers.
 */
data class AvailableDay(
    @SerializedName("day")
    var day: Int,
    @SerializedName("month")
    var month: Int,
    @SerializedName("year")
    var year: Int,
    @SerializedName("hours")
    var hours: List<String>?,
    @SerializedName("time")
    var time: Long?,
    @SerializedName("is_today")
    var isToday: Boolean,
    @SerializedName("month_day")
    var monthDay: String
)
