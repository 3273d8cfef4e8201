/*
 * Binds an OrderViewModel to the order screen. It drives the visibility of the back button,
 * content and footer groups, progress bar and repeat button, the RecyclerView's top margin, and
 * the repeat button's click. LiveData changes and setViewModel set bits in mDirtyFlags;
 * executeBindings clears them and rebinds only the affected views. Bits 0–5 stand for the six
 * LiveData, 0x40 for the view model and 0x80 for a full rebind, which alone also tints the
 * progress bar with AppSettings.instance.color.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.BR
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.setTopMarginLive
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.OrderViewModel
import com.ellenia.marieMarieBakery.R

/**
 * Casts the slots filled by mapBindings to the superclass's view types: slot 0 is the root, 1–6
 * are views found by binding tags, and 7–9 are the ids in sViewsWithIds.
 */
open class OrderFragmentBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrderFragmentBinding(
    bindingComponent,
    root,
    bindings[1] as Button,
    bindings[5] as Group,
    bindings[6] as Group,
    bindings[8] as ImageView,
    bindings[9] as TextView,
    bindings[3] as ProgressBar,
    bindings[4] as RecyclerView,
    bindings[2] as Button,
    bindings[7] as Toolbar
) {

    // variables
    private var mOldListener: OnClickListenerImpl? = null
    /**
     * Pending-work bits. Each mask in executeBindings is a field bit plus 0x40 and 0x80; for
     * example, 0xc1 = 0x80 | 0x40 | 0x1 for contentMarginTop.
     */
    private var mDirtyFlags = -1L
    // views
    private val mboundView0: ConstraintLayout

    /**
     * Entry point for an inflated root; mapBindings fills 10 slots (0–9).
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds)
    )

    /**
     * mboundView0 is a val, so it must be assigned here. The block also clears the tags
     * mapBindings matched on, stores this binding on the root and queues the first full bind.
     */
    init {
        backButton.setTag(null)
        contentGroup.setTag(null)
        footerGroup.setTag(null)
        progressBar.setTag(null)
        mboundView0 = bindings[0] as ConstraintLayout
        mboundView0.setTag(null)
        orderItemsRecycler.setTag(null)
        repeatOrderButton.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Overwrites the flags with 0x80, which every mask includes, so all six LiveData are re-read
     * and the progress tint is applied again.
     */
    public final override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    public final override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Sets 0x40, which re-reads every LiveData from the new instance and refreshes the click
     * listener; property id 2 is then reported as changed.
     */
    public final override fun setViewModel(viewModel: OrderViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Only BR.viewModel is handled; other ids return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as OrderViewModel?)
            return true
        }
        return false
    }

    /**
     * Slot numbers match updateLiveDataRegistration in executeBindings: 0 margin, 1 progress, 2
     * repeat-order, 3 back, 4 content, 5 footer visibility. Unknown slots return false.
     */
    public final override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelContentMarginTop(fieldId)
            1 -> return onChangeViewModelProgressVisibility(fieldId)
            2 -> return onChangeViewModelRepeatOrderVisibility(fieldId)
            3 -> return onChangeViewModelBackVisibility(fieldId)
            4 -> return onChangeViewModelContentVisibility(fieldId)
            5 -> return onChangeViewModelFooterVisibility(fieldId)
        }
        return false
    }

    /**
     * Each handler marks only its own bit; for example, 0x1 re-runs just setTopMarginLive on the
     * RecyclerView. A fieldId other than 0 is ignored.
     */
    private fun onChangeViewModelContentMarginTop(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelProgressVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelRepeatOrderVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelBackVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelContentVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelFooterVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    /**
     * Flags are taken and cleared under the lock so that changes during this pass set new bits
     * instead of being lost. For example, progressVisibility sets 0x2. 0x2 & 0xc2 is non-zero, but
     * it is zero against every other mask and 0x80, so only the progress bar's visibility is
     * rebound and no tint is applied.
     */
    public final override fun executeBindings() {
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = mViewModel
        // the progress tint is only applied on a full rebind
        val fullRebindFlag = 0x80L and dirtyFlags
        // When this is 0 it never reaches the progress bar, because the tint is set only under the
        // same fullRebindFlag test.
        val progressTintColor = if (fullRebindFlag != 0L) AppSettings.instance.color else 0
        var viewModelContentMarginTop: MutableLiveData<Int>? = null
        var viewModelProgressVisibility: MutableLiveData<Int>? = null
        var viewModelRepeatOrderVisibility: MutableLiveData<Int>? = null
        var viewModelBackVisibility: MutableLiveData<Int>? = null
        var viewModelContentVisibility: MutableLiveData<Int>? = null
        var repeatOrderClickListener: OnClickListenerImpl? = null
        var viewModelFooterVisibility: MutableLiveData<Int>? = null

        // 0xff covers every bit, so nothing is read when no bit is set.
        if ((dirtyFlags and 0xffL) != 0L) {
            if ((dirtyFlags and 0xc1L) != 0L) {
                // read viewModel.contentMarginTop
                viewModelContentMarginTop = viewModel?.contentMarginTop
                // Moves the slot-0 observer onto the current LiveData, or drops it for a null view
                // model, so later margin changes reach onFieldChange.
                updateLiveDataRegistration(0, viewModelContentMarginTop)
            }
            if ((dirtyFlags and 0xc2L) != 0L) {
                // read viewModel.progressVisibility
                viewModelProgressVisibility = viewModel?.progressVisibility
                updateLiveDataRegistration(1, viewModelProgressVisibility)
            }
            if ((dirtyFlags and 0xc4L) != 0L) {
                // read viewModel.repeatOrderVisibility
                viewModelRepeatOrderVisibility = viewModel?.repeatOrderVisibility
                updateLiveDataRegistration(2, viewModelRepeatOrderVisibility)
            }
            if ((dirtyFlags and 0xc8L) != 0L) {
                // read viewModel.backVisibility
                viewModelBackVisibility = viewModel?.backVisibility
                updateLiveDataRegistration(3, viewModelBackVisibility)
            }
            if ((dirtyFlags and 0xd0L) != 0L) {
                // read viewModel.contentVisibility
                viewModelContentVisibility = viewModel?.contentVisibility
                updateLiveDataRegistration(4, viewModelContentVisibility)
            }
            // The listener depends only on the view model, so only 0x40 or 0x80 refresh it. With a
            // null view model it stays null, and the button's handler is cleared below.
            if ((dirtyFlags and 0xc0L) != 0L && viewModel != null) {
                repeatOrderClickListener = mOldListener ?: OnClickListenerImpl().also { mOldListener = it }
                repeatOrderClickListener = repeatOrderClickListener.setValue(viewModel)
            }
            if ((dirtyFlags and 0xe0L) != 0L) {
                // read viewModel.footerVisibility
                viewModelFooterVisibility = viewModel?.footerVisibility
                updateLiveDataRegistration(5, viewModelFooterVisibility)
            }
        }
        // batch finished
        if ((dirtyFlags and 0xc8L) != 0L) {
            bindVisibility(backButton, viewModelBackVisibility)
        }
        if ((dirtyFlags and 0xd0L) != 0L) {
            bindVisibility(contentGroup, viewModelContentVisibility)
        }
        if ((dirtyFlags and 0xe0L) != 0L) {
            bindVisibility(footerGroup, viewModelFooterVisibility)
        }
        if ((dirtyFlags and 0xc2L) != 0L) {
            bindVisibility(progressBar, viewModelProgressVisibility)
        }
        // setIndeterminateTintList needs API 21, so older builds keep the default tint.
        if (fullRebindFlag != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            progressBar.setIndeterminateTintList(Converters.convertColorToColorStateList(progressTintColor))
        }
        if ((dirtyFlags and 0xc1L) != 0L) {
            // setTopMarginLive gets the LiveData itself, which is null when there is no view
            // model.
            setTopMarginLive(orderItemsRecycler, viewModelContentMarginTop)
        }
        if ((dirtyFlags and 0xc4L) != 0L) {
            bindVisibility(repeatOrderButton, viewModelRepeatOrderVisibility)
        }
        if ((dirtyFlags and 0xc0L) != 0L) {
            repeatOrderButton.setOnClickListener(repeatOrderClickListener)
        }
    }

    // Listener Stub Implementations
    class OnClickListenerImpl : View.OnClickListener {
        internal var value: OrderViewModel? = null

        /**
         * Returns null for a null view model, so the result can be passed to setOnClickListener to
         * clear the handler.
         */
        fun setValue(value: OrderViewModel?): OnClickListenerImpl? {
            this.value = value
            return if (value == null) null else this
        }

        /**
         * Calls onRepeatOrder on the view model set at the last listener refresh.
         */
        override fun onClick(view: View) {
            value!!.onRepeatOrder()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        /**
         * Registers the id-only views (toolbar, emptyViewIcon, emptyViewText) for slots 7–9; there
         * are no included layouts.
         */
        init {
            sViewsWithIds.put(R.id.toolbar, 7)
            sViewsWithIds.put(R.id.emptyViewIcon, 8)
            sViewsWithIds.put(R.id.emptyViewText, 9)
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.contentMarginTop
        flag 1 (0x2L): viewModel.progressVisibility
        flag 2 (0x4L): viewModel.repeatOrderVisibility
        flag 3 (0x8L): viewModel.backVisibility
        flag 4 (0x10L): viewModel.contentVisibility
        flag 5 (0x20L): viewModel.footerVisibility
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
