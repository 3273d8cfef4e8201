/*
 * Lets the user pick a day and an hour from two horizontal lists. Each list is driven by its own
 * adapter over the same view model. Observers on dayItems, hourItems and selectedSchedule pass
 * data through the companion's extension helpers into the two adapters. selectDate in a selection
 * decides which list the selection or clearing applies to. The toolbar, icon and status bar are
 * tinted with the app colour.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.adapters.SchedulerAdapter
import com.ellenia.direto.databinding.SchedulerFragmentBinding
import com.ellenia.direto.model.ScheduleBase
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel.SelectedSchedule

class SchedulerFragment : BaseFragment<SchedulerViewModel, SchedulerFragmentBinding>() {

    private val viewModelClass = SchedulerViewModel::class.java

    override fun getViewModelClass() = viewModelClass
    override fun getLayoutId(): Int = com.ellenia.marieMarieBakery.R.layout.scheduler_fragment

    /**
     * Two separate adapter instances share one view model, so day and hour lists keep their own
     * items and selection.
     */
    private val _adapterHour by lazy { SchedulerAdapter(viewModel) }
    private val _adapterDate by lazy { SchedulerAdapter(viewModel) }

    /**
     * Declared as extensions on SchedulerFragment, so they can reach the private adapters while
     * living in the companion.
     */
    companion object {
        fun SchedulerFragment.updateDateItems(items: List<ScheduleBase>?) {
            // A null list is replaced with an empty one, which clears the shown items before the
            // full refresh.
            val scheduleItems = items ?: arrayListOf()
            _adapterDate.setItems(scheduleItems)
            _adapterDate.notifyDataSetChanged()
        }

        fun SchedulerFragment.updateHourItems(items: List<ScheduleBase>?) {
            val scheduleItems = items ?: arrayListOf()
            _adapterHour.setItems(scheduleItems)
            _adapterHour.notifyDataSetChanged()
        }

        fun SchedulerFragment.applySelection(selectedSchedule: SelectedSchedule?) {
            // A null selection does nothing. A selection with a null index clears the list chosen
            // by selectDate. Otherwise that index is selected there; for example, selectDate true
            // with index 2 calls _adapterDate.select(2, true).
            when (val selectedIndex = selectedSchedule?.indexSelected) {
                null -> selectedSchedule?.let {
                    if (it.selectDate) {
                        _adapterDate.clearSelection(it.selectDate)
                    } else {
                        _adapterHour.clearSelection(it.selectDate)
                    }
                }

                else -> {
                    // Reaching this branch means indexSelected was non-null, which can only come
                    // from a non-null selectedSchedule.
                    selectedSchedule!!.let {
                        if (it.selectDate) {
                            _adapterDate.select(selectedIndex, it.selectDate)
                        } else {
                            _adapterHour.select(selectedIndex, it.selectDate)
                        }
                    }
                }
            }
        }
    }

    override fun setupObservers() {
        viewModel.dayItems.observe(this, Observer { items ->
            updateDateItems(items)
        })

        viewModel.hourItems.observe(this, Observer { items ->
            updateHourItems(items)
        })


        viewModel.selectedSchedule.observe(this, Observer { selectedSchedule ->
            applySelection(selectedSchedule)
        })

        binding.setViewModel(viewModel)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Both lists scroll sideways and are not reversed.
        view.findViewById<RecyclerView>(R.id.schedule_date_recyclerview).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.schedule_hour_recyclerview).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.schedule_date_recyclerview).adapter = _adapterDate
        view.findViewById<RecyclerView>(R.id.schedule_hour_recyclerview).adapter = _adapterHour

        view.findViewById<ImageView>(R.id.schedule_icon).setColorFilter(AppSettings.instance.color)

        val toolbar =
            view.findViewById<Toolbar>(R.id.schedulerToolbar)
        configureToolbar(toolbar)
        StatusBarColor.setColor(activity, AppSettings.instance.color, true)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
