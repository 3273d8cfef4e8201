package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.marieMarieBakery.R;

public class ItemAvailabilityDialogFragmentBindingImpl extends ItemAvailabilityDialogFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // highlightedText in slot 1 has no id entry and is found by its tag, which the constructor
        // clears; title and availabilityTable come from these ids.
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.availabilityTable, 3);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAvailabilityDialogFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAvailabilityDialogFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TableLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.highlightedText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so field changes never mark a bit.
        return false;
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int appSettingsColor = 0;
        // Bit 0x1 gates both the read and the setTextColor call; appSettingsColor stays 0 only
        // when the bit is clear, and is then never used.
        if ((dirtyFlags & 0x1L) != 0) {

                // read com.ellenia.direto.utils.AppSettings.getInstance()
                appSettingsColor = com.ellenia.direto.utils.AppSettings.getInstance().getColor();
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.highlightedText.setTextColor(appSettingsColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
