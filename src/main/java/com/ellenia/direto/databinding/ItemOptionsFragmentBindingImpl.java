/*
 * Binds a layout whose root is a coordinator layout holding one included actions_wrapper binding,
 * and stores an ItemOptionsViewModel. Each lifecycle step also reaches the child: invalidateAll
 * invalidates it, hasPendingBindings asks it, and executeBindings runs it through
 * executeBindingsOn. setContainedBinding in the constructor links the child to this parent before
 * the first invalidation.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.direto.viewmodel.ItemOptionsViewModel;
import com.ellenia.marieMarieBakery.R;

/**
 * The options screen of an item: picture, toolbar and option groups are driven by
 * ItemOptionsFragment; this binding keeps the view model and rebinds the included
 * actions_wrapper (amount and add-to-cart bar) along with itself.
 */
public class ItemOptionsFragmentBindingImpl extends ItemOptionsFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots in all. Views under index 0, the root, include actions_wrapper, and
        // mapBindings places that include's binding in bindings[1].
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
            new String[] {"actions_wrapper"},
            new int[] {1},
            new int[] {R.layout.actions_wrapper});
        sViewsWithIds = null;
    }
    // views
    private final CoordinatorLayout mboundView0;
    /**
     * Bits: 0x1 the viewModel, 0x2 a full rebind. Starts with every bit set until invalidateAll()
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ItemOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ActionsWrapperBinding) bindings[1]
            );
        // This call comes before invalidateAll below so that the child is already attached to this
        // parent when it is first invalidated.
        setContainedBinding(this.actionsWrapper);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind of this screen also refreshes the
        // included layout.
        actionsWrapper.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child makes the whole screen count as pending, even when this binding's own
        // flags are zero.
        if (actionsWrapper.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ItemOptionsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ItemOptionsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // This sets bit 0x1 and schedules a rebind. The pass that follows only runs the
            // included binding, since no view here reads the view model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionsWrapper(fieldId);
        }
        return false;
    }
    // The included binding rebinds itself through executeBindingsOn; nothing here depends on it.
    private boolean onChangeActionsWrapper(int fieldId) {
        return fieldId == BR._all;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The child is run on every pass, whatever flags were read just above.
        executeBindingsOn(actionsWrapper);
    }
}
