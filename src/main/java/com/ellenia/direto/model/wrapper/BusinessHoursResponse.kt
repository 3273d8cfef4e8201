package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.BusinessHour
import com.google.gson.annotations.SerializedName

/**
 * The store's business hours for each day of the week.
 */
class BusinessHoursResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * One entry per weekday; the list is null when the key is missing.
     */
    class Data(
        @SerializedName("business_hours")
        var business_hours: List<BusinessHour>?
    )
}
