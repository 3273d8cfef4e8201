/*
 * Shows the title LiveData of a PizzaItemCategoryViewModel in one TextView. Setting the model,
 * directly or through setVariable with BR.model, marks bit 0x2 and schedules a pass.
 * executeBindings takes the pending bits, observes the model's title as local field 0 and passes
 * it to BindingAdapterKt.bindText. When that LiveData later changes, onFieldChange sets bit 0x1
 * and the base class schedules the next pass. All reads and writes of the dirty flags sit under
 * the object's lock.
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
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaItemCategoryViewModel;

/**
 * Binds the header of a group of pizza flavors (savory, sweet) to model.title.
 */
public class PizzaItemCategoryViewHolderBindingImpl extends PizzaItemCategoryViewHolderBinding {

    /**
     * No included layouts and no id-only views: the root and the title are both reached through
     * binding tags.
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
     * Bits: 0x1 title, 0x2 the model, 0x4 a full rebind. Starts with every bit set until
     * invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public PizzaItemCategoryViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The two-slot array gets the root at index 0 and the title TextView at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PizzaItemCategoryViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Removes the binding tags, which are needed only while the views are being mapped.
        this.titleText.setTag(null);
        setRootTag(root);
        // The first pass then runs on bit 0x4 alone; with no model set, bindText receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 replaces every other pending bit. That loses nothing, since the single
            // binding block accepts any of them.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the all-ones value held from construction until
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any other variable id, because this layout declares only model.
        if (BR.model == variableId) {
            setModel((PizzaItemCategoryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(PizzaItemCategoryViewModel model) {
        this.mModel = model;
        synchronized(this) {
            // 0x2 lies inside the 0x7 mask checked in executeBindings, so a model swap alone
            // rebinds the title.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        // Posts a pass rather than binding on the spot.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the title LiveData registered in executeBindings. Any other id
            // returns false.
            case 0 :
                return onChangeModelTitle(fieldId);
        }
        return false;
    }
    private boolean onChangeModelTitle(int fieldId) {
        // Data binding reports a LiveData change with BR._all; any other field id is ignored.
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
            // Taking and zeroing the flags inside the lock keeps a change that lands during the
            // pass for the following one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PizzaItemCategoryViewModel model = this.mModel;

        // model.title
        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<String> modelTitle = null;
            if (model != null) {
                modelTitle = model.getTitle();
            }
            // Registering again swaps the observer onto the current model's title LiveData, or
            // removes it when there is no model.
            updateLiveDataRegistration(0, modelTitle);
            // The adapter receives the LiveData object, which is null whenever the model is.
            BindingAdapterKt.bindText(this.titleText, modelTitle);
        }
    }
}
