package com.ellenia.direto.model

/**
 * A day of the scheduler; it can be picked only when it offers hours.
 */
class ScheduleDate(val day: AvailableDay, override var selected: Boolean) : ScheduleBase() {

    /**
     * False when hours is null or empty, so such a day cannot be picked.
     */
    val enable: Boolean
        get() = !day.hours.isNullOrEmpty()
}
