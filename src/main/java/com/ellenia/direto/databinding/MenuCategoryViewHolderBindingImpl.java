/*
 * Keeps a category header row in step with its view model by dirty bits. The constructor maps the
 * three views, clears their binding tags and calls invalidateAll, which schedules the first bind.
 * Later, setViewModel or a LiveData change reported through onFieldChange sets one bit and
 * requests a rebind. executeBindings then takes and clears the bits under the lock and rebinds
 * only the parts whose mask matches, registering the current name and description LiveData so
 * later changes come back through onFieldChange.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MenuCategoryViewModel;

/**
 * Binds the header of a menu category: its name and its description, hidden when empty. A tap
 * goes to viewModel.onClick (a category among search results leads back to the menu). The
 * holder marks the row selected to flash it.
 */
public class MenuCategoryViewHolderBindingImpl extends MenuCategoryViewHolderBinding {

    /**
     * Both tables are null because the layout has no included layouts and no views looked up by
     * id; mapBindings finds every view by its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    // The listener is kept and only its view model is swapped on a rebind.
    private OnClickListenerImpl mViewModelClickListener;
    /**
     * Bits: 0x1 name, 0x2 description, 0x4 the viewModel, 0x8 a full rebind. Starts with every bit
     * set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills an array of three slots: 0 the root ConstraintLayout, 1 the name text, 2
     * the description text.
     */
    public MenuCategoryViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MenuCategoryViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to descriptionText and slot 1 to nameText, matching the parameter order of
        // the abstract constructor.
        super(bindingComponent, root
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the binding tags once the views are mapped keeps those tag strings off the live
        // views.
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings fills every view and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is left unhandled and returns false so the caller knows this binding has no
        // such variable.
        if (BR.viewModel == variableId) {
            setViewModel((MenuCategoryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(MenuCategoryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass rebind name, description and listener, because every
            // mask below includes it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local ids 0 and 1 match the updateLiveDataRegistration calls in executeBindings, so
            // each LiveData change lands on its own bit.
            case 0 :
                return onChangeViewModelName(fieldId);
            case 1 :
                return onChangeViewModelDescription(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelName(int fieldId) {
        // A LiveData value change arrives as BR._all; any other field id is ignored and returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and zeroing the bits together under the lock means a change arriving while
            // views are being set adds fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MenuCategoryViewModel viewModel = this.mViewModel;

        // viewModel.name
        if ((dirtyFlags & 0xdL) != 0) {
            MutableLiveData<String> viewModelName = null;
            if (viewModel != null) {
                viewModelName = viewModel.getName();
            }
            // Passing null when there is no view model unregisters whatever name LiveData was
            // observed before.
            updateLiveDataRegistration(0, viewModelName);
            BindingAdapterKt.bindText(this.nameText, viewModelName);
        }

        // viewModel.description
        if ((dirtyFlags & 0xeL) != 0) {
            MutableLiveData<String> viewModelDescription = null;
            if (viewModel != null) {
                viewModelDescription = viewModel.getDescription();
            }
            // Mask 0xe is 0x8 | 0x4 | 0x2, so the description rebinds on a full rebind, a view
            // model change or its own LiveData change.
            updateLiveDataRegistration(1, viewModelDescription);
            BindingAdapterKt.setOptionalText(this.descriptionText, viewModelDescription);
        }

        // Mask 0xc is 0x8 | 0x4: the listener only depends on which view model is set, not on its
        // LiveData values.
        if ((dirtyFlags & 0xcL) != 0) {
            OnClickListenerImpl viewModelClickListener = null;
            if (viewModel != null) {
                if (mViewModelClickListener == null) {
                    mViewModelClickListener = new OnClickListenerImpl();
                }
                // Reusing one listener and swapping its target avoids allocating a new listener on
                // every rebind.
                viewModelClickListener = mViewModelClickListener.setValue(viewModel);
            }
            // A null viewModel clears the listener.
            this.mboundView0.setOnClickListener(viewModelClickListener);
        }
    }

    /**
     * Static, so it holds no reference to the binding; it only forwards the tap to whichever view
     * model it currently holds.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private MenuCategoryViewModel value;

        public OnClickListenerImpl setValue(MenuCategoryViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller pass the result straight to
            // setOnClickListener and clear the listener in one step.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Only ever installed after setValue received a non-null view model, so value is set
            // whenever a tap arrives.
            this.value.onClick();
        }
    }
}
