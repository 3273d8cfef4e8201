package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel;

/**
 * The notice under the loyalty card of an order that its points take up to six hours to be
 * counted. The text is fixed; only the icon takes the store color, on a full rebind.
 */
public class PromotionPeriodSixHoursViewHolderBindingImpl extends PromotionPeriodSixHoursViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Bits: 0x1 the model, 0x2 a full rebind. Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public PromotionPeriodSixHoursViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Index 0 is the root and index 1 the info icon; the casts in the private constructor
        // depend on this order. Both index tables are null because every view is found by its tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PromotionPeriodSixHoursViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags only served mapBindings; clearing them leaves the views' tags free for other
        // use.
        this.mboundView0.setTag(null);
        this.infoIcon.setTag(null);
        setRootTag(root);
        // Queues the first pass, the only one that tints the icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A plain assignment, not an OR, so the -1 the field starts with is replaced by the
            // full-rebind bit alone.
            mDirtyFlags = 0x2L;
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
        // Any other id returns false, so a caller can tell that this layout has no such variable.
        if (BR.model == variableId) {
            setModel((PromotionPeriodSixHoursViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(PromotionPeriodSixHoursViewModel model) {
        this.mModel = model;
        synchronized(this) {
            // Nothing in executeBindings reads bit 0x1, so a new model never changes the views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Read and cleared under the lock, so a change made during the pass sets a fresh bit
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // The color is read from AppSettings at bind time; a later change shows only after
            // invalidateAll().
            BindingAdapterKt.bindImageTint(this.infoIcon, Integer.valueOf(AppSettings.getInstance().getColor()));
        }
    }
}
