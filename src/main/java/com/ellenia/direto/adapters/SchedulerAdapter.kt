/*
 * Wraps each ScheduleDate or ScheduleHour in a row view model that shares the SchedulerViewModel,
 * and binds those rows to date or hour holders. Selection is not kept in a separate field: select
 * and clearSelection write the enabled value of each row of the chosen kind and leave rows of the
 * other kind alone.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.SchedulerDateViewHolder
import com.ellenia.direto.holders.SchedulerHourViewHolder
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.holders.viewmodel.SchedulerHourViewModel
import com.ellenia.direto.model.ScheduleBase
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.model.ScheduleHour
import com.ellenia.direto.viewmodel.SchedulerViewModel

/**
 * The scheduler's days or hours (SchedulerFragment has one adapter of each), with the one picked
 * marked.
 */
class SchedulerAdapter(private val schedulerViewModel: SchedulerViewModel) : RecyclerView.Adapter<BaseViewHolder>() {

    private var items: List<Any> = emptyList()

    /**
     * Other ScheduleBase kinds are dropped. Nothing is notified here, so the caller must tell
     * RecyclerView that the list changed.
     */
    fun setItems(scheduleItems: List<ScheduleBase>) {
        items = scheduleItems.mapNotNull { item ->
            when (item) {
                is ScheduleDate -> SchedulerDateViewModel(item, schedulerViewModel)
                is ScheduleHour -> SchedulerHourViewModel(item, schedulerViewModel)
                else -> null
            }
        }
    }

    /**
     * Marks the day (selectDate) or hour at index as the one picked.
     */
    fun select(index: Int, selectDate: Boolean) {
        // index counts rows after setItems dropped entries, so for input [date, other, date],
        // index 1 is the third input. On rows [date, date, hour], select(1, true) sets the dates
        // to false and true and leaves the hour as it was.
        items.forEachIndexed { i, item -> setSelected(item, selectDate, i == index) }
    }

    fun clearSelection(selectDate: Boolean) {
        items.forEach { setSelected(it, selectDate, false) }
    }

    private fun setSelected(item: Any, selectDate: Boolean, selected: Boolean) {
        when {
            selectDate && item is SchedulerDateViewModel -> item.enabled.value = selected
            !selectDate && item is SchedulerHourViewModel -> item.enabled.value = selected
        }
    }

    /**
     * Every row that is not a date row is treated as an hour row.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is SchedulerDateViewModel) DATE else HOUR

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == DATE) SchedulerDateViewHolder.create(parent) else SchedulerHourViewHolder.create(parent)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    companion object {
        private const val DATE = 0
        private const val HOUR = 1
    }
}
