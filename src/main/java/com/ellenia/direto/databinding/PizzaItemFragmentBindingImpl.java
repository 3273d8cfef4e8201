/*
 * Observes six LiveData values of a PizzaItemsViewModel and pushes each to one view. The
 * description goes to the toolbar title, two messages go to text views, and three Booleans set the
 * visibility of the flavors bar, the list and the empty view. Each LiveData has its own local
 * field id, 0 to 5, and its own dirty bit, 0x1 to 0x20. onFieldChange maps an id to its bit, and
 * executeBindings runs only the blocks whose own bit, the viewModel bit 0x40 or the full-rebind
 * bit 0x80 is set.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaItemsViewModel;

/**
 * Binds the pizza flavors screen: the pizza name as the toolbar title, the flavors message and
 * count ("2/3"), the flavors bar (only when the pizza has flavor settings), and the list or the
 * empty view. PizzaItemsFragment drives the loading placeholders, the colors and the button.
 */
public class PizzaItemFragmentBindingImpl extends PizzaItemFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Bits: 0x1 description, 0x2 chooseFlavorsMessage, 0x4 message, 0x8 canChooseFlavors, 0x10
     * contentVisible, 0x20 emptyVisible, 0x40 the viewModel, 0x80 a full rebind. Starts with every
     * bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public PizzaItemFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The seven slots are the root plus the six tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PizzaItemFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow tag order, not this parameter order: toolbar is 1, choosenFlavorLabel
        // 2, selectedText 3, flavorsLayout 4, the list 5 and emptyView 6.
        super(bindingComponent, root
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[3]
            , (Toolbar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each binding tag is cleared once mapBindings has used it to find its view.
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        this.choosenFlavorLabel.setTag(null);
        this.selectedText.setTag(null);
        this.flavorsLayout.setTag(null);
        this.pizzaItemRecyclerView.setTag(null);
        this.emptyView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is part of every block's mask, from 0xc1 to 0xe0, so the first pass binds all
            // six views.
            mDirtyFlags = 0x80L;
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
        // Only viewModel is declared; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((PizzaItemsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PizzaItemsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Like 0x80, 0x40 appears in all six masks, so a new view model rebinds every view and
            // moves all six observers.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 5 match the registration order in executeBindings. An unregistered id returns
        // false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDescription(fieldId);
            case 1 :
                return onChangeViewModelChooseFlavorsMessage(fieldId);
            case 2 :
                return onChangeViewModelMessage(fieldId);
            case 3 :
                return onChangeViewModelCanChooseFlavors(fieldId);
            case 4 :
                return onChangeViewModelContentVisible(fieldId);
            case 5 :
                return onChangeViewModelEmptyVisible(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDescription(int fieldId) {
        // Each of these handlers accepts only BR._all, which is how a LiveData change is reported,
        // and sets that field's single bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChooseFlavorsMessage(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanChooseFlavors(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContentVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Read and zero under the lock, so a LiveData change during the pass sets a bit for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all six blocks in this pass use the same model, which may be null.
        PizzaItemsViewModel viewModel = this.mViewModel;

        // viewModel.description
        if ((dirtyFlags & 0xc1L) != 0) {
            // 0xc1 is 0x80, 0x40 and 0x1 together. A new description alone gives 0x1 & 0xc1 = 0x1,
            // so only this block runs and the other five are skipped.
            MutableLiveData<String> viewModelDescription = null;
            if (viewModel != null) {
                viewModelDescription = viewModel.getDescription();
            }
            // Registering under id 0 replaces the previous description observer, or drops it when
            // there is no view model.
            updateLiveDataRegistration(0, viewModelDescription);
            BindingAdapterKt.bindToolbarTitle(this.toolbar, viewModelDescription);
        }

        // viewModel.chooseFlavorsMessage
        if ((dirtyFlags & 0xc2L) != 0) {
            // The mask 0xc2 means this block runs for a chooseFlavorsMessage change or for either
            // shared bit.
            MutableLiveData<String> viewModelChooseFlavorsMessage = null;
            if (viewModel != null) {
                viewModelChooseFlavorsMessage = viewModel.getChooseFlavorsMessage();
            }
            updateLiveDataRegistration(1, viewModelChooseFlavorsMessage);
            BindingAdapterKt.bindText(this.choosenFlavorLabel, viewModelChooseFlavorsMessage);
        }

        // viewModel.message
        if ((dirtyFlags & 0xc4L) != 0) {
            // The mask 0xc4 (0x80, 0x40 and 0x4) selects this block for a message change.
            MutableLiveData<String> viewModelMessage = null;
            if (viewModel != null) {
                viewModelMessage = viewModel.getMessage();
            }
            updateLiveDataRegistration(2, viewModelMessage);
            BindingAdapterKt.bindText(this.selectedText, viewModelMessage);
        }

        // viewModel.canChooseFlavors
        if ((dirtyFlags & 0xc8L) != 0) {
            // The mask 0xc8 includes the canChooseFlavors bit 0x8.
            MutableLiveData<Boolean> viewModelCanChooseFlavors = null;
            if (viewModel != null) {
                viewModelCanChooseFlavors = viewModel.getCanChooseFlavors();
            }
            updateLiveDataRegistration(3, viewModelCanChooseFlavors);
            // bindVisibility is handed the Boolean LiveData itself, and null when there is no view
            // model.
            BindingAdapterKt.bindVisibility(this.flavorsLayout, viewModelCanChooseFlavors);
        }

        // viewModel.contentVisible
        if ((dirtyFlags & 0xd0L) != 0) {
            // 0xd0 is 0x80, 0x40 and 0x10: a contentVisible change, a new view model or a full
            // rebind.
            MutableLiveData<Boolean> viewModelContentVisible = null;
            if (viewModel != null) {
                viewModelContentVisible = viewModel.getContentVisible();
            }
            updateLiveDataRegistration(4, viewModelContentVisible);
            BindingAdapterKt.bindVisibility(this.pizzaItemRecyclerView, viewModelContentVisible);
        }

        // viewModel.emptyVisible
        if ((dirtyFlags & 0xe0L) != 0) {
            // 0xe0 covers the emptyVisible bit 0x20 plus the two shared bits.
            MutableLiveData<Boolean> viewModelEmptyVisible = null;
            if (viewModel != null) {
                viewModelEmptyVisible = viewModel.getEmptyVisible();
            }
            updateLiveDataRegistration(5, viewModelEmptyVisible);
            // The list and the empty view follow separate LiveData values, so this binding does
            // not keep exactly one of them visible.
            BindingAdapterKt.bindVisibility(this.emptyView, viewModelEmptyVisible);
        }
    }
}
