package com.ellenia.direto.model

/**
 * A row of the scheduler's day or hour list.
 */
abstract class ScheduleBase {
    /**
     * Whether the row is the one picked; ScheduleDate can change it, ScheduleHour cannot.
     */
    abstract val selected: Boolean
}
