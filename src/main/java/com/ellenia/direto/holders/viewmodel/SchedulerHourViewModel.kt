package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.ScheduleHour
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel

/**
 * One hour ("HH:mm") of the scheduler's day; enabled marks the hour picked.
 */
class SchedulerHourViewModel(val item: ScheduleHour, val schedulerViewModel: SchedulerViewModel) : BaseViewModel() {
    val hour = MutableLiveData<String>()
    /**
     * Starts from the hour's selected flag and decides what a tap asks for.
     */
    val enabled = MutableLiveData<Boolean>()

    init {
        hour.value = item.hour
        enabled.value = item.selected
    }

    /**
     * A tap picks the hour, or takes it back when it was the one picked.
     */
    fun onHourClicked() {
        // True asks to pick the hour, false to release it; a null value counts as not picked.
        schedulerViewModel.selectHour(enabled.value != true, item.hour)
    }
}
