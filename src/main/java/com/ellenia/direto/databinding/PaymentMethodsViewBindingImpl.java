package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.marieMarieBakery.R;

/**
 * A row of up to two payment methods or card brands, each an icon and a name. It has no
 * variables: the holders fill the views themselves.
 */
public class PaymentMethodsViewBindingImpl extends PaymentMethodsViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The constructor casts use these slot numbers, not the order of the superclass
        // parameters. For example, brand2 is slot 3 but the second argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.brand1, 1);
        sViewsWithIds.put(R.id.brandIcon1, 2);
        sViewsWithIds.put(R.id.brand2, 3);
        sViewsWithIds.put(R.id.brandIcon2, 4);
        sViewsWithIds.put(R.id.secondBrand, 5);
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Bits: 0x1 a full rebind. Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public PaymentMethodsViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root at 0 plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PaymentMethodsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            , (Group) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Only the root has a binding tag to clear. The other five views are found by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This first pass only clears the flags. The holders set the texts and icons themselves.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables, this pass just clears the flags so hasPendingBindings turns false.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
