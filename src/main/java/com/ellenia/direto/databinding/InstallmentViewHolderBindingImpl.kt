/*
 * Binds one installment option row to an InstallmentViewModel. Five LiveData fields drive the icon
 * and divider visibility, the installment and interest texts and the text's start padding. A tap
 * on the row posts an Intent carrying the option's installment to the parent view model. Change
 * callbacks, setViewModel and invalidateAll only set dirty bits and request a rebind, and
 * executeBindings takes and clears those bits under the lock and touches only the views whose mask
 * overlaps them. Bits 0 to 4 are the LiveData slots, 0x20 marks a new view model and 0x40 a full
 * invalidation.
 */
package com.ellenia.direto.databinding

import android.content.Intent
import android.os.Parcelable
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
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.setOptionalText
import com.ellenia.direto.utils.bindPaddingStart
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.InstallmentViewModel
import com.ellenia.marieMarieBakery.R

class InstallmentViewHolderBindingImpl : InstallmentViewHolderBinding {
    /**
     * All bits are set at start; the constructor's invalidateAll replaces them with 0x40.
     */
    private var mDirtyFlags = -1L
    /**
     * The divider comes from bindings slot 4 and is kept here because the base constructor
     * receives only the other views.
     */
    private val mDivider: View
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
            InstallmentViewHolderBindingImpl.sIncludes, InstallmentViewHolderBindingImpl.sViewsWithIds
        )
    ) {
    }

    /**
     * Slots in bindings: 0 is the root layout, 1 to 4 are views with binding expressions, and 5 to
     * 8 are the four guidelines listed in sViewsWithIds.
     */
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent,
        root,bindings[2] as ImageView,
        bindings[8] as Guideline,
        bindings[5] as Guideline,
        bindings[6] as Guideline,
        bindings[7] as Guideline,
        bindings[1] as TextView,
        bindings[0] as ConstraintLayout,
        bindings[3] as TextView
    ) {
        iconView.setTag(null)
        installmentTextView.setTag(null)
        rootLayout.setTag(null)
        interestTextView.setTag(null)
        mDivider = bindings[4] as View
        mDivider.setTag(null)
        setRootTag(root)
        // Marks everything dirty so the first pass fills every bound view.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun setViewModel(viewModel: InstallmentViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // 0x20 appears in every field mask in executeBindings, so a new view model re-reads
            // all LiveData fields and rebinds the click listener.
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as InstallmentViewModel?)
            return true
        }
        return false
    }

    // Dispatches a change of the observed LiveData with the given local id.
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Slot numbers come from updateLiveDataRegistration: 0 hasPadding, 1 installmentText, 2
        // interestText, 3 paddingPx, 4 isInterestFree; each handler only sets the matching bit 1,
        // 2, 4, 8 or 0x10.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelIcon(fieldId)
            }
            1 -> {
                return onChangeViewModelTitle(fieldId)
            }
            2 -> {
                return onChangeViewModelValue(fieldId)
            }
            3 -> {
                return onChangeViewModelDescription(fieldId)
            }
            4 -> {
                return onChangeViewModelColor(fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelIcon(fieldId: Int): Boolean {
        // Only fieldId 0 marks the slot dirty; other ids return false, here and in the four
        // handlers below.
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

    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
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

    private fun onChangeViewModelValue(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 4L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelDescription(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 8L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelColor(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    public override fun executeBindings() {
        // The snapshot and reset happen under the lock, so a change arriving during binding sets
        // fresh bits for the next pass instead of being lost.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = viewModel
        var viewModelHasPadding: MutableLiveData<Boolean>? = null
        var viewModelInstallmentText: MutableLiveData<CharSequence>? = null
        var viewModelInterestText: MutableLiveData<CharSequence>? = null
        var viewModelPadding: MutableLiveData<Int>? = null
        var android_view_View_OnClickListener_brandStoreViewHolder: OnClickListenerImpl? = null
        var viewModelIsInterestFree: MutableLiveData<Boolean>? = null
        // 0x7f covers all seven bits, so this block runs on any recorded change.
        if ((dirtyFlags and 0x7fL) != 0L) {
            // 0x61 is slot 0 plus the view-model and invalidate bits. For example, if only
            // interestText changes, the flags are 0x04, which matches 0x64 alone, so only
            // interestTextView is rebound.
            if ((dirtyFlags and 0x61L) != 0L) {
                viewModelHasPadding = viewModel?.hasPadding
                updateLiveDataRegistration(0, viewModelHasPadding)
            }
            if ((dirtyFlags and 0x62L) != 0L) {
                viewModelInstallmentText = viewModel?.installmentText
                updateLiveDataRegistration(1, viewModelInstallmentText)
            }
            if ((dirtyFlags and 0x64L) != 0L) {
                viewModelInterestText = viewModel?.interestText
                updateLiveDataRegistration(2, viewModelInterestText)
            }
            if ((dirtyFlags and 0x68L) != 0L) {
                viewModelPadding = viewModel?.paddingPx
                updateLiveDataRegistration(3, viewModelPadding)
            }
            // With no view model the listener variable stays null, and the row's click listener is
            // cleared below.
            if ((dirtyFlags and 0x60L) != 0L && viewModel != null) {
                var listener = mOnClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListener = listener
                }
                listener.viewModel = viewModel
                android_view_View_OnClickListener_brandStoreViewHolder = listener
            }
            if ((dirtyFlags and 0x70L) != 0L) {
                viewModelIsInterestFree = viewModel?.isInterestFree
                updateLiveDataRegistration(4, viewModelIsInterestFree)
            }
        }
        if ((dirtyFlags and 0x61L) != 0L) {
            // hasPadding drives the icon's visibility, not a padding value; the start padding
            // itself comes from paddingPx.
            bindVisibility(iconView, viewModelHasPadding)
        }
        if ((dirtyFlags and 0x62L) != 0L) {
            bindText(installmentTextView, viewModelInstallmentText)
        }
        if ((dirtyFlags and 0x68L) != 0L) {
            bindPaddingStart(installmentTextView, viewModelPadding)
        }
        if ((dirtyFlags and 0x60L) != 0L) {
            rootLayout.setOnClickListener(android_view_View_OnClickListener_brandStoreViewHolder)
        }
        if ((0x64L and dirtyFlags) != 0L) {
            // The interest text goes through setOptionalText, while the installment text uses
            // bindText.
            setOptionalText(interestTextView, viewModelInterestText)
        }
        if ((dirtyFlags and 0x70L) != 0L) {
            // The divider's visibility follows isInterestFree.
            bindVisibility(mDivider, viewModelIsInterestFree)
        }
    }

    // Listener Stub Implementations

    class OnClickListenerImpl : View.OnClickListener {
        /**
         * Assigned in executeBindings before the listener is attached to the row.
         */
        lateinit var viewModel: InstallmentViewModel
        override fun onClick(view: View) {
            val installmentViewModel: InstallmentViewModel = this.viewModel
            val parentViewModel: BaseViewModel? = installmentViewModel.parentViewModel
            // Without a parent view model the tap does nothing.
            if (parentViewModel != null) {
                val installment: Splitting? = installmentViewModel.data.installments
                val intent = Intent()
                // installments is put as a Parcelable extra under "installment"; a null value goes
                // in as a null extra.
                intent.putExtra("installment", installment as Parcelable?)
                // postValue hands the Intent to the parent's intentEvent asynchronously, and it is
                // delivered on the main thread.
                parentViewModel.intentEvent.postValue(intent)
            }
        }

    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * The guidelines have ids but no expressions, so they are mapped to slots 5 to 8 here,
         * within the 9 slots given to mapBindings.
         */
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.guidelineLeft, 5)
            sViewsWithIds.put(R.id.guidelineRight, 6)
            sViewsWithIds.put(R.id.guidelineTop, 7)
            sViewsWithIds.put(R.id.guidelineBottom, 8)
        }
    }

}
