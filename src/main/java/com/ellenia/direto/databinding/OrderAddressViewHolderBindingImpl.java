/*
 * Shows the address text from an OrderAddressViewModel's address live data. A change to that live
 * data sets bit 0x1, setViewModel sets 0x2 and invalidateAll sets 0x4, and each is followed by a
 * rebind request. executeBindings then reads the address, re-registers its observer in slot 0 and
 * passes the value to bindText. The read and the bind share the one mask 0x7, so any pending bit
 * causes both.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.marieMarieBakery.R;

public class OrderAddressViewHolderBindingImpl extends OrderAddressViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineTop, 2);
        sViewsWithIds.put(R.id.guidelineBottom, 3);
        sViewsWithIds.put(R.id.guidelineLeft, 4);
        sViewsWithIds.put(R.id.guidelineRight, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public OrderAddressViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0, the address text at 1 and the four guidelines from
        // sViewsWithIds at 2 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OrderAddressViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            );
        this.addressText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone still passes the 0x7 mask, so the next pass reads and binds the
                // address.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(com.ellenia.direto.holders.viewmodel.OrderAddressViewModel ViewModel) {
        this.viewModel = ViewModel;
        // Marks the view model bit, so the next pass re-reads address from the new view model, or
        // drops the observer if it is null.
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.ellenia.direto.holders.viewmodel.OrderAddressViewModel) variable);
            return true;
        }
        return false;
    }

    // Flags the changed live data so the next binding pass refreshes it.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the address live data registered in executeBindings; any other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAddress(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAddress(int fieldId) {
        // Any field id other than 0 is ignored and reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The copy and reset happen under one lock, so a change during the pass sets a new bit and
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.ellenia.direto.holders.viewmodel.OrderAddressViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddress = null;

        // 0x7 covers the address, view model and full-refresh bits. For example, dirtyFlags 0x2
        // from a new view model still re-reads the address.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.address
                    viewModelAddress = viewModel.getAddress();
                }
                updateLiveDataRegistration(0, viewModelAddress);
        }
        // Uses the same mask as the read step, so bindText runs only with a freshly read value,
        // which is null when there is no view model.
        if ((dirtyFlags & 0x7L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.addressText, viewModelAddress);
        }
    }
}
