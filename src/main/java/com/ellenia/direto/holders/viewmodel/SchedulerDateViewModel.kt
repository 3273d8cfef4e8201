/*
 * Holds display values for one schedule date entry, all computed once at construction from item: a
 * label of the day plus its formatted time, a relative date and the enabled flag.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.marieMarieBakery.R

class SchedulerDateViewModel(val item: ScheduleDate, val schedulerViewModel: SchedulerViewModel) : BaseViewModel() {
    val dayLabel = MutableLiveData<String>()
    val relativeDate = MutableLiveData<String>()
    val enabled = MutableLiveData<Boolean>()

    init {
        dayLabel.value = "${item.day.day} ${DateHelper.formatTime(item.day.time)}"
        // Today's entry shows the today string instead of its reformatted month-day.
        relativeDate.value = if (item.day.isToday) app.resources.getString(R.string.today) else DateHelper.reformatDate(item.day.monthDay)
        enabled.value = item.enable
    }
}
