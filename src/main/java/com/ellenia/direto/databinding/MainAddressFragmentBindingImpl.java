/*
 * Binds a fragment layout to a MainAddressViewModel, showing or hiding the content group from the
 * integer LiveData that the view model returns from getProgressVisibility. The constructor places
 * the inflated views into the base binding's fields and marks everything dirty. setViewModel and
 * changes to the observed LiveData set bits in mDirtyFlags and ask for a rebind. executeBindings
 * then takes and clears those bits under the lock, re-registers the LiveData and reapplies
 * visibility.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import com.ellenia.direto.BR;
import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.marieMarieBakery.R;

public class MainAddressFragmentBindingImpl extends MainAddressFragmentBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills; slot 0, the root scroll view,
     * and slot 1, the content group, are taken from the array without an entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.loading, 3);
        sViewsWithIds.put(R.id.labelEmpty, 4);
        sViewsWithIds.put(R.id.imageContainer, 5);
        sViewsWithIds.put(R.id.squareLogo, 6);
        sViewsWithIds.put(R.id.rectangularLogo, 7);
        sViewsWithIds.put(R.id.buttonDelivery, 8);
        sViewsWithIds.put(R.id.labelOr, 9);
        sViewsWithIds.put(R.id.viewDivider2, 10);
        sViewsWithIds.put(R.id.viewDivider, 11);
        sViewsWithIds.put(R.id.buttonTakeout, 12);
        sViewsWithIds.put(R.id.loadingGroup, 13);
        sViewsWithIds.put(R.id.emptyViewGroup, 14);
        sViewsWithIds.put(R.id.brandName, 15);
    }
    // views
    private final android.widget.ScrollView scrollView;

    public MainAddressFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 is the array size, one more than the highest slot index 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MainAddressFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[15]
            , (com.ellenia.direto.widgets.RoundCornersButton) bindings[8]
            , (com.ellenia.direto.widgets.RoundCornersButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[10]
            );
        // Clears the layout tags of the bound views, then tags the root with this binding.
        this.contentGroup.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Starts from the invalidate-all bit, so the first executeBindings registers the LiveData
        // and sets visibility.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone already passes the 0x7 mask in
                // executeBindings, so every binding is redone.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work, including the all-ones starting
            // value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(MainAddressViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Since executeBindings tests only the combined mask 0x7, a new view model re-reads
            // and rebinds everything.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MainAddressViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData(fieldId);
        }
        return false;
    }
    /**
     * Reached when the LiveData registered under slot 0 reports a change; only field id 0 sets bit
     * 0x1 and returns true, which asks for a rebind, and other ids are ignored.
     */
    private boolean onChangeViewModelData(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock means bits set while the rest of this method
            // runs wait for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelData = null;
        com.ellenia.direto.viewmodel.MainAddressViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.data
                    viewModelData = viewModel.getProgressVisibility();
                }
                // Slot 0 is the id that onFieldChange later receives; registering null when no
                // view model is set stops observing the previous LiveData.
                updateLiveDataRegistration(0, viewModelData);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs on any dirty bit, so the content group's visibility is refreshed whenever the
            // view model or its LiveData changes.
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.contentGroup, viewModelData);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.data
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
