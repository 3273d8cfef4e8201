package com.ellenia.direto.model

/**
 * An hour ("HH:mm") of the scheduler.
 */
class ScheduleHour(val hour: String, override val selected: Boolean) : ScheduleBase()
