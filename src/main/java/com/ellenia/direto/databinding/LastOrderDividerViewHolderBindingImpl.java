/*
 * Shows the date LiveData of a LastOrderDividerViewModel in a single text view. setViewModel and
 * invalidateAll set bits and request a rebind. executeBindings then takes and clears them,
 * re-reads date from the current view model, observes it under local field id 0 and passes it to
 * BindingAdapterKt.bindText. A change of that LiveData comes back through onFieldChange, which
 * sets the date bit and so asks for another pass.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;

/**
 * Binds the day header between groups of past orders ("Hoje às 12:30") to viewModel.date.
 */
public class LastOrderDividerViewHolderBindingImpl extends LastOrderDividerViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout mboundView0;
    /**
     * Bits: 0x1 date, 0x2 the viewModel, 0x4 a full rebind. Starts with every bit set until
     * invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public LastOrderDividerViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Allocates two slots: the root frame at index 0 and the date text at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LastOrderDividerViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        // Runs as the last step, so the first pass binds the date once dateText is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because the 0x7 mask in executeBindings already matches
            // this bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false.
        if (BR.viewModel == variableId) {
            setViewModel((LastOrderDividerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LastOrderDividerViewModel viewModel) {
        // A null view model is accepted; the next pass then stops observing the old date and
        // passes null to the adapter.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Id 0 is the one executeBindings registers the date under, and no other id is
                // used here.
                return onChangeViewModelDate(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDate(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshots and resets the bits under the lock, so a change during the pass is kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LastOrderDividerViewModel viewModel = this.mViewModel;

        // viewModel.date
        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<String> viewModelDate = null;
            if (viewModel != null) {
                viewModelDate = viewModel.getDate();
            }
            // Replaces the observer on the previous view model's date; a null removes it.
            updateLiveDataRegistration(0, viewModelDate);
            BindingAdapterKt.bindText(this.dateText, viewModelDate);
        }
    }
}
