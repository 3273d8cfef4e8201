/*
 * Binds the installments note row to an InstallmentsNoteViewModel. Its visible LiveData shows or
 * hides the container, its note LiveData fills the note text, and a tap on the title marks the
 * parent InstallmentsViewModel as enabled. Bits 1 and 2 follow the two LiveData slots, 4 marks a
 * new view model and 8 a full invalidation, which is the only case that also recolors the title
 * from AppSettings. Callbacks only set these bits and request a rebind; executeBindings clears
 * them under the lock and updates just the matching views.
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
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.InstallmentsNoteViewModel
import com.ellenia.direto.viewmodel.InstallmentsViewModel
import com.ellenia.marieMarieBakery.R

class InstallmentsNoteViewHolderBindingImpl : InstallmentsNoteViewHolderBinding {
    /**
     * Starts with all bits set; invalidateAll in the constructor narrows it to 8.
     */
    private var mDirtyFlags = -1L
    /**
     * mRoot and mNote hold bindings slots 0 and 2, which the base constructor does not receive.
     */
    private val mRoot: ConstraintLayout
    private val mNote: TextView
    private var mOnClickListener: OnClickListenerImpl? = null
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View
    ) : this(
        bindingComponent,
        root,
        mapBindings(
            bindingComponent,
            root,
            9,
            InstallmentsNoteViewHolderBindingImpl.sIncludes, InstallmentsNoteViewHolderBindingImpl.sViewsWithIds
        )
    ) {
    }

    /**
     * Slots in bindings: 0 is the root, 1 the container, 2 the note text, 3 the title, and 4 to 8
     * come from sViewsWithIds.
     */
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent,
        root,bindings[1] as ConstraintLayout,
        bindings[6] as Guideline,
        bindings[4] as Guideline,
        bindings[5] as Guideline,
        bindings[7] as ImageView,
        bindings[8] as TextView,
        bindings[3] as TextView
    ) {
        containerLayout.setTag(null)
        mRoot = bindings[0] as ConstraintLayout
        mRoot.setTag(null)
        mNote = bindings[2] as TextView
        mNote.setTag(null)
        titleView.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun setViewModel(viewModel: InstallmentsNoteViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 4 is in every mask in executeBindings. For example, flags of 0x4 match 0xd, 0xe
            // and 0xc, so the container, the note and the click listener are all rebound.
            mDirtyFlags = mDirtyFlags or 4L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as InstallmentsNoteViewModel?)
            return true
        }
        return false
    }

    // Dispatches a change of the observed LiveData with the given local id.
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Slot 0 is visible and slot 1 is note, as registered in executeBindings; any other slot
        // returns false.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelTitle(fieldId)
            }
            1 -> {
                return onChangeViewModelNote(fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
        // Only fieldId 0 marks the slot dirty, here and in the note handler below.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelNote(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 2L
                }
                return true
            }
        }
        return false
    }

    public override fun executeBindings() {
        // Taken and cleared in one locked step, so changes that arrive during binding are kept for
        // the next pass.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = viewModel
        val themeColorDirty = 8L and dirtyFlags
        // The theme color is read only on full invalidation; the 0 used otherwise is never applied
        // because the setTextColor step checks the same bit.
        val themeColor = if (themeColorDirty != 0L) AppSettings.instance.color else 0
        var android_view_View_OnClickListener_brandStoreViewHolder: OnClickListenerImpl? = null
        var viewModelVisible: MutableLiveData<Boolean>? = null
        var viewModelNote: MutableLiveData<CharSequence>? = null
        if ((dirtyFlags and 0xfL) != 0L) {
            // 0xd is slot 0 plus bits 4 and 8. A note change alone gives 0x2, which skips this
            // block and only rebinds mNote through 0xe.
            if ((dirtyFlags and 0xdL) != 0L) {
                viewModelVisible = viewModel?.visible
                updateLiveDataRegistration(0, viewModelVisible)
            }
            if ((dirtyFlags and 0xeL) != 0L) {
                viewModelNote = viewModel?.note
                updateLiveDataRegistration(1, viewModelNote)
            }
            // A null view model leaves the listener null, so the title's click listener is
            // cleared.
            if ((dirtyFlags and 0xcL) != 0L && viewModel != null) {
                var listener = mOnClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListener = listener
                }
                listener.viewModel = viewModel
                android_view_View_OnClickListener_brandStoreViewHolder = listener
            }
        }
        if ((dirtyFlags and 0xdL) != 0L) {
            bindVisibility(containerLayout, viewModelVisible)
        }
        if ((dirtyFlags and 0xeL) != 0L) {
            bindText(mNote, viewModelNote)
        }
        if ((dirtyFlags and 0xcL) != 0L) {
            // The listener goes on titleView, not on the whole row.
            titleView.setOnClickListener(android_view_View_OnClickListener_brandStoreViewHolder)
        }
        if (themeColorDirty != 0L) {
            titleView.setTextColor(themeColor)
        }
    }

    // Listener Stub Implementations

    class OnClickListenerImpl : View.OnClickListener {
        lateinit var viewModel: InstallmentsNoteViewModel
        override fun onClick(view: View) {
            val installmentsNoteViewModel: InstallmentsNoteViewModel = this.viewModel
            val installmentsViewModel: InstallmentsViewModel? =
                installmentsNoteViewModel.parentViewModel
            // Nothing happens when there is no parent view model.
            if (installmentsViewModel != null) {
                // setValue updates isEnabled immediately; onClick runs on the main thread, which
                // is where LiveData.setValue must be called.
                installmentsViewModel.isEnabled.setValue(java.lang.Boolean.TRUE)
            }
        }

    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps the guideline, icon and note ids, which have no expressions, to slots 4 to 8 of the
         * 9 given to mapBindings.
         */
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.guidelineLeft, 4)
            sViewsWithIds.put(R.id.guidelineRight, 5)
            sViewsWithIds.put(R.id.guidelineBottom, 6)
            sViewsWithIds.put(R.id.icon, 7)
            sViewsWithIds.put(R.id.note, 8)
        }
    }

}
