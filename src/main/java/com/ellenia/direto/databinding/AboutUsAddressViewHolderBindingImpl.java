/*
 * Binds an address card's views to an AboutUsAddressViewModel, keeping the header text, the store
 * name and the location block in step with three LiveData values, while street and neighborhood
 * are copied as plain fields. Changes come in through setViewModel, invalidateAll or a LiveData
 * update routed by onFieldChange, and each one sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose mask they
 * hit. Local field ids 0, 1 and 2 tie each LiveData registration in executeBindings to its
 * onFieldChange case, so the two must stay numbered alike.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.AboutUsAddressViewModel;

/**
 * Binds the store address card of the about-us page: its title, the store name, and street and
 * neighborhood, shown only when the store has both.
 */
public class AboutUsAddressViewHolderBindingImpl extends AboutUsAddressViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, mapBindings finds all six views by their
        // binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Bits: 0x1 toolbarTitle, 0x2 title, 0x4 hasLocation, 0x8 the viewModel, 0x10 a full rebind.
     * Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public AboutUsAddressViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of slots mapBindings fills: the root at 0 and the five other views
        // at 1 to 5, which the constructor below casts and hands to the base class in its own
        // parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AboutUsAddressViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[1]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags are cleared once the views are mapped, and setRootTag then marks the
        // root so this binding can be found from that view.
        this.mboundView0.setTag(null);
        this.headerText.setTag(null);
        this.nameText.setTag(null);
        this.locationLayout.setTag(null);
        this.streetText.setTag(null);
        this.neighborhoodText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with just the full-rebind bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is part of every mask in executeBindings, so all views bind again on the next
            // pass.
            mDirtyFlags = 0x10L;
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
        // Only the viewModel variable belongs to this layout; any other id returns false so the
        // caller can tell it was not applied, and a value of the wrong type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((AboutUsAddressViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AboutUsAddressViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x8 is part of every mask, so a new view model, even the same one set again, rebinds
            // every view and re-registers all three LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelToolbarTitle(fieldId);
            case 1 :
                return onChangeViewModelTitle(fieldId);
            case 2 :
                return onChangeViewModelHasLocation(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(int fieldId) {
        // LiveData changes arrive with BR._all; returning true lets the base class schedule a
        // rebind, while any other field id leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasLocation(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving while views are
            // being bound sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AboutUsAddressViewModel viewModel = this.mViewModel;

        // viewModel.toolbarTitle
        if ((dirtyFlags & 0x19L) != 0) {
            // 0x19 is toolbarTitle (0x1), viewModel (0x8) and full rebind (0x10); a title-only
            // change sets 0x2, which misses this mask, so headerText is left as is.
            MutableLiveData<String> viewModelToolbarTitle = null;
            if (viewModel != null) {
                viewModelToolbarTitle = viewModel.getToolbarTitle();
            }
            // Registers the current LiveData under id 0, matching case 0 in onFieldChange; with a
            // null view model null is registered and passed to bindText.
            updateLiveDataRegistration(0, viewModelToolbarTitle);
            BindingAdapterKt.bindText(this.headerText, viewModelToolbarTitle);
        }

        // viewModel.title
        if ((dirtyFlags & 0x1aL) != 0) {
            MutableLiveData<String> viewModelTitle = null;
            if (viewModel != null) {
                viewModelTitle = viewModel.getTitle();
            }
            updateLiveDataRegistration(1, viewModelTitle);
            BindingAdapterKt.bindText(this.nameText, viewModelTitle);
        }

        // viewModel.hasLocation
        if ((dirtyFlags & 0x1cL) != 0) {
            // 0x1c is hasLocation (0x4) with the viewModel and full-rebind bits; the visibility of
            // the whole street-and-neighborhood block follows this value.
            MutableLiveData<Boolean> viewModelHasLocation = null;
            if (viewModel != null) {
                viewModelHasLocation = viewModel.getHasLocation();
            }
            updateLiveDataRegistration(2, viewModelHasLocation);
            BindingAdapterKt.bindVisibility(this.locationLayout, viewModelHasLocation);
        }

        // No LiveData bit is in 0x18, so this block runs only after setViewModel or invalidateAll;
        // with a null view model both views are given null text.
        if ((dirtyFlags & 0x18L) != 0) {
            // street and neighborhood are plain fields, read again with each new view model.
            this.streetText.setText(viewModel != null ? viewModel.getStreet() : null);
            this.neighborhoodText.setText(viewModel != null ? viewModel.getNeighborhood() : null);
        }
    }
}
