/*
 * Sets the visibility of the past orders list, the loading indicator, the empty layout and the
 * footer indicator from four Integer LiveData of a LastOrdersViewModel. setViewModel and
 * invalidateAll set bits and request a rebind. executeBindings then takes and clears the bits. For
 * each view, it re-reads that view's LiveData from the current view model, observes it under local
 * field ids 0 to 3 and passes it to BindingAdapterKt.bindVisibility. Each observed change comes
 * back through onFieldChange to a handler that sets only that view's bit, so one LiveData update
 * touches one view.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.LastOrdersViewModel;

/**
 * Binds the states of the past orders tab. LastOrdersViewModel starts with progressVisibility on
 * while the first page loads, turns listVisibility on once a page of orders is in, and
 * emptyVisibility when there is no order to list; so these drive the loading indicator, the
 * list and the "no orders" message. footerVisibility drives the indicator under the list.
 */
public class LastOrdersFragmentBindingImpl extends LastOrdersFragmentBinding {

    /**
     * Views are found by binding tag only; the layout has no includes and no id-only views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout mboundView0;
    /**
     * Bits: 0x1 listVisibility, 0x2 progressVisibility, 0x4 emptyVisibility, 0x8 footerVisibility,
     * 0x10 the viewModel, 0x20 a full rebind. Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public LastOrdersFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Allocates five slots: the root frame at 0, then the list at 1, the loading indicator at
        // 2, the empty layout at 3 and the footer indicator at 4, as the casts below use them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LastOrdersFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (LinearLayout) bindings[3]
            , (ProgressBar) bindings[4]
            , (RecyclerView) bindings[1]
            , (ProgressBar) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tags that mapBindings used to find the views.
        this.mboundView0.setTag(null);
        this.lastOrdersRecyclerView.setTag(null);
        this.loadingProgress.setTag(null);
        this.emptyLayout.setTag(null);
        this.footerProgress.setTag(null);
        setRootTag(root);
        // Called after every view is assigned, so the first pass sets all four visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed, since 0x20 alone selects every block in executeBindings.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter call or LiveData change until executeBindings resets the flags to
        // 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only viewModel is a variable of this layout; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((LastOrdersViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LastOrdersViewModel viewModel) {
        // Set before the bit so the queued pass reads the new view model. With null, the next pass
        // drops all four observers and hands null LiveData to the adapter.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids follow the registrations in executeBindings: 0 list, 1 loading, 2 empty, 3
        // footer; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelListVisibility(fieldId);
            case 1 :
                return onChangeViewModelProgressVisibility(fieldId);
            case 2 :
                return onChangeViewModelEmptyVisibility(fieldId);
            case 3 :
                return onChangeViewModelFooterVisibility(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelListVisibility(int fieldId) {
        // LiveData observers report with BR._all; returning true tells the library to request a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressVisibility(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyVisibility(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFooterVisibility(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and resets the bits under the lock, so bits set by a change during this pass
        // survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all four blocks use the same view model.
        LastOrdersViewModel viewModel = this.mViewModel;

        // viewModel.listVisibility
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData<Integer> viewModelListVisibility = null;
            if (viewModel != null) {
                viewModelListVisibility = viewModel.getListVisibility();
            }
            // Moves the observer on id 0 to the current view model's LiveData; a null clears it.
            updateLiveDataRegistration(0, viewModelListVisibility);
            BindingAdapterKt.bindVisibility(this.lastOrdersRecyclerView, viewModelListVisibility);
        }

        // viewModel.progressVisibility
        if ((dirtyFlags & 0x32L) != 0) {
            MutableLiveData<Integer> viewModelProgressVisibility = null;
            if (viewModel != null) {
                viewModelProgressVisibility = viewModel.getProgressVisibility();
            }
            updateLiveDataRegistration(1, viewModelProgressVisibility);
            BindingAdapterKt.bindVisibility(this.loadingProgress, viewModelProgressVisibility);
        }

        // viewModel.emptyVisibility
        if ((dirtyFlags & 0x34L) != 0) {
            MutableLiveData<Integer> viewModelEmptyVisibility = null;
            if (viewModel != null) {
                viewModelEmptyVisibility = viewModel.getEmptyVisibility();
            }
            updateLiveDataRegistration(2, viewModelEmptyVisibility);
            BindingAdapterKt.bindVisibility(this.emptyLayout, viewModelEmptyVisibility);
        }

        // viewModel.footerVisibility
        if ((dirtyFlags & 0x38L) != 0) {
            MutableLiveData<Integer> viewModelFooterVisibility = null;
            if (viewModel != null) {
                viewModelFooterVisibility = viewModel.getFooterVisibility();
            }
            updateLiveDataRegistration(3, viewModelFooterVisibility);
            BindingAdapterKt.bindVisibility(this.footerProgress, viewModelFooterVisibility);
        }
    }
}
