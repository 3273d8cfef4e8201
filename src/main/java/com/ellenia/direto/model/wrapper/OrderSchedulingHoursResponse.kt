package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.AvailableDay
import com.google.gson.annotations.SerializedName

/**
 * The days and hours the store takes scheduled orders for.
 */
class OrderSchedulingHoursResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * The field keeps the backend's snake_case name; it is null when "available_days" is missing.
     */
    class Data(
        @SerializedName("available_days")
        var available_days: List<AvailableDay>?
    )
}
