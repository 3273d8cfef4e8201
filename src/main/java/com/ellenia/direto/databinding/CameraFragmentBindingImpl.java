/*
 * Holds typed references to the views of a camera screen layout and accepts a CameraViewModel
 * without binding anything from it. The public constructor walks the inflated root once through
 * mapBindings, fills a five-slot array and hands the entries to the parent constructor.
 * invalidateAll then sets bit 0x2, so hasPendingBindings reports true until executeBindings resets
 * mDirtyFlags to 0.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.marieMarieBakery.R;

public class CameraFragmentBindingImpl extends CameraFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id places its view in a fixed slot of the bindings array; slot 0 has no entry
        // because the constructor reads the root ConstraintLayout from it.
        sViewsWithIds.put(R.id.camera_preview, 1);
        sViewsWithIds.put(R.id.card, 2);
        sViewsWithIds.put(R.id.top_view, 3);
        sViewsWithIds.put(R.id.bottom_view, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CameraFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CameraFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the parent's parameter order, not slot order, so bottom_view from
        // slot 4 comes first.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapBindings has found it, and setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with just bit 0x2; executeBindings has
                // nothing to apply and only resets it.
                mDirtyFlags = 0x2L;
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
    public final void setViewModel(com.ellenia.direto.viewmodel.CameraViewModel ViewModel) {
        // The view model is only stored: executeBindings reads nothing from it, so no dirty bit is
        // set and no rebind is requested.
        this.viewModel = ViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.ellenia.direto.viewmodel.CameraViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
