/*
 * Binds a scheduler date row to a SchedulerDateViewModel: two LiveData strings fill the day-label
 * and relative-date texts, and a click on selectImage toggles the date. mDirtyFlags uses bit 1 for
 * dayLabel, 2 for relativeDate, 4 for a new view model and 8 for full invalidation. The change
 * handlers set bits, and executeBindings snapshots and clears them, then refreshes only the views
 * whose mask (13, 14 or 12) overlaps those bits.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.BR
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.utils.bindText
import com.ellenia.marieMarieBakery.R

/**
 * Receives the 8-slot array from mapBindings. Slots 4–7 are the guidelines listed in
 * sViewsWithIds, and slots 0–3 are the root and the bound views.
 */
class SchedulerDateViewHolderBindingImpl private constructor(
        component: DataBindingComponent?, view: View,
        os: Array<Any?>
) : SchedulerDateViewHolderBinding(component, view, os[3] as TextView, os[4] as Guideline, os[6] as Guideline, os[5] as Guideline, os[7] as Guideline, os[1] as ImageView, os[2] as TextView) {
    /**
     * Starts at -1, but invalidateAll in init overwrites it with 8 before the first binding pass.
     */
    private var mDirtyFlags: Long = -1

    private val rootLayout: ConstraintLayout

    private var clickListener: OnClickListenerImpl? = null
    constructor(component: DataBindingComponent?, view: View) : this(component, view, mapBindings(component, view, 8, sIncludes, sViewsWithIds))

    init {
        this.dayLabelText.setTag(null)
        this.rootLayout = os[0] as ConstraintLayout
        this.rootLayout.setTag(null)
        this.selectImage.setTag(null)
        this.relativeDateText.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * Sets only bit 8, which every mask (12, 13, 14 and 15) contains, so the first pass fills both
     * texts and the listener.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 8
        }
        requestRebind()
    }

    /**
     * Bit 4 is in all three view masks, so swapping view models re-reads and re-registers both
     * LiveData fields and rebinds the select click.
     */
    override fun setViewModel(viewModel: SchedulerDateViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 4
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as SchedulerDateViewModel?)
            return true
        }
        return false
    }

    /**
     * Slot 0 is dayLabel and slot 1 is relativeDate, matching the updateLiveDataRegistration
     * calls. A relativeDate emission with fieldId 0 sets bit 2, so only the mask-14 text is
     * refreshed.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when(localFieldId) {
            0 -> {
                return onChangeViewModelDayLabel(fieldId)
            }
            1 -> {
                return onChangeViewModelRelativeDate(fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelDayLabel(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1
        }
        return true
    }

    private fun onChangeViewModelRelativeDate(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2
        }
        return true
    }

    /**
     * Flags are copied and cleared under the lock before any view is touched. With a null view
     * model, both LiveData registrations are dropped and setOnClickListener receives null, which
     * removes the select click.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        var viewModelDayLabel: MutableLiveData<String>? = null
        var viewModelRelativeDate: MutableLiveData<String>? = null
        var viewModelClickListener: OnClickListenerImpl? = null

        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        if (dirtyFlags and 15 != 0L) {
            if (dirtyFlags and 13 != 0L) {
                viewModelDayLabel = viewModel?.dayLabel
                updateLiveDataRegistration(0, viewModelDayLabel)
            }
            if (dirtyFlags and 14 != 0L) {
                viewModelRelativeDate = viewModel?.relativeDate
                updateLiveDataRegistration(1, viewModelRelativeDate)
            }
            if (dirtyFlags and 12 != 0L && viewModel != null) {
                if (this.clickListener == null) {
                    this.clickListener = OnClickListenerImpl()
                }
                viewModelClickListener = this.clickListener
                viewModelClickListener!!.viewModel = viewModel
            }
        }
        if (dirtyFlags and 13 != 0L) {
            bindText(this.dayLabelText, viewModelDayLabel)
        }
        if (dirtyFlags and 12 != 0L) {
            this.selectImage.setOnClickListener(viewModelClickListener)
        }
        if (dirtyFlags and 14 != 0L) {
            bindText(this.relativeDateText, viewModelRelativeDate)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds!!.put(R.id.guidelineBottom, 4)
            sViewsWithIds!!.put(R.id.guidelineRight, 5)
            sViewsWithIds!!.put(R.id.guidelineLeft, 6)
            sViewsWithIds!!.put(R.id.guidelineTop, 7)
        }
    }

    /**
     * onClick reads item.selected after toggling it, so enabled and selectDay both get the new
     * state. For example, an unselected date sends true together with its day.
     */
    class OnClickListenerImpl : View.OnClickListener {
        internal var viewModel: SchedulerDateViewModel? = null

        // Toggles the date's selection, publishes it and reports it to the scheduler
        override fun onClick(view: View) {
            val viewModel = this.viewModel!!
            viewModel.item.selected = !viewModel.item.selected
            viewModel.enabled.value = viewModel.item.selected
            viewModel.schedulerViewModel.selectDay(viewModel.item.selected, viewModel.item.day)
        }
    }
}
