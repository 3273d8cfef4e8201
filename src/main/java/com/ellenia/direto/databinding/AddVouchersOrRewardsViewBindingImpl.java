/*
 * Gives code typed access to the views of the vouchers-or-rewards panel; the layout binds no data
 * to them. The constructor maps ten slots, the root plus nine views found by id, and passes the
 * nine views to the parent. mDirtyFlags only records whether a bind is pending. invalidateAll sets
 * it, and executeBindings clears it without touching any view.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.marieMarieBakery.R;

public class AddVouchersOrRewardsViewBindingImpl extends AddVouchersOrRewardsViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Nine ids fill slots 1 to 9. Slot 0 is the root ConstraintLayout, taken separately in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.addVoucherOrRewardsWrapper, 1);
        sViewsWithIds.put(R.id.rewardsIcon, 2);
        sViewsWithIds.put(R.id.vouchersOrRewardsWrapper, 3);
        sViewsWithIds.put(R.id.vouchersOrRewards, 4);
        sViewsWithIds.put(R.id.appliedBenefit, 5);
        sViewsWithIds.put(R.id.actionText, 6);
        sViewsWithIds.put(R.id.addOrRemove, 7);
        sViewsWithIds.put(R.id.loadingBenefit, 8);
        sViewsWithIds.put(R.id.benefitWarning, 9);
    }
    /**
     * Starts at -1 so hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public AddVouchersOrRewardsViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count of 10 must be one more than the highest slot number used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AddVouchersOrRewardsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order. For example,
        // slot 6 (actionText) comes first and slot 1 (addVoucherOrRewardsWrapper) third. Changing
        // the id table means updating these casts to match.
        super(bindingComponent, root
            , (ConstraintLayout) bindings[6]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (ProgressBar) bindings[8]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means pending. This bit stays set only until the next
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        // nothing is bound here; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables.
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every change notification is refused.
        return false;
    }
}
