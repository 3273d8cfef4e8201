package com.ellenia.direto.holders

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.marieMarieBakery.R
import com.ellenia.direto.databinding.SchedulerDateViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.utils.AppSettings
import kotlinx.android.synthetic.main.scheduler_date_view_holder.view.*

class SchedulerDateViewHolder(private val binding: SchedulerDateViewHolderBinding) :
    BaseViewHolder(binding.root) {
    init {
        // The layout's background must be a GradientDrawable or this cast throws; the stroke
        // starts grey until enabled is observed. It is mutated first, so a stroke set on this cell
        // leaves the other cells' shared drawable state alone.
        val bgShape = itemView.scheduleCell.background.mutate() as GradientDrawable
        bgShape.setStroke(
            5, ContextCompat.getColor(itemView.context, R.color.clearGray)
        )
        itemView.scheduleCell.background = bgShape
    }

    private val enabledObserver = Observer<Boolean> { isEnabled -> applyScheduleState(this, isEnabled) }

    override fun bind(item: Any?) {
        val viewModel = item as SchedulerDateViewModel?
        binding.viewModel?.enabled?.removeObserver(enabledObserver)
        binding.viewModel = viewModel
        val activity = itemView.findActivity()
        if (activity != null && viewModel != null) {
            // The observer is tied to the activity lifecycle and taken off the earlier model on
            // each bind; a null enabled leaves the stroke unchanged.
            viewModel.enabled?.observe(activity, enabledObserver)
        }
    }

    companion object {
        fun create(parent: ViewGroup): SchedulerDateViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: SchedulerDateViewHolderBinding = DataBindingUtil.inflate(
                    inflater, R.layout.scheduler_date_view_holder, parent, false
                )
            return SchedulerDateViewHolder(binding)
        }

        /**
         * A null state is ignored so the current stroke stays; true uses the app colour, false the
         * grey.
         */
        fun applyScheduleState(holder: SchedulerDateViewHolder, it: Boolean?) {
            it?.let {
                if (it) {
                    val bgShape = holder.itemView.scheduleCell.background as GradientDrawable
                    // The stroke width of 5 is in pixels, not dp.
                    bgShape.setStroke(5, AppSettings.instance.color)
                    holder.itemView.scheduleCell.background = bgShape
                } else {
                    val bgShape = holder.itemView.scheduleCell.background as GradientDrawable
                    bgShape.setStroke(
                        5, ContextCompat.getColor(holder.itemView.context, R.color.clearGray)
                    )
                    holder.itemView.scheduleCell.background = bgShape
                }
            }
        }
    }
}
