/*
 * Four LiveData strings from the model feed four TextViews, each observed in its own local field 0
 * to 3 with its own dirty bit. setModel and invalidateAll set bits that refresh all four, while a
 * change in one LiveData reaches onFieldChange and marks only its own view. executeBindings takes
 * and clears the flags under the lock and rebinds just the views whose mask matches. LiveData
 * changes only arrive once a lifecycle owner has been set on the binding.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;

/**
 * Binds one item of an order: quantity, name, the chosen options (hidden when there are none)
 * and the price.
 */
public class OrderItemViewHolderBindingImpl extends OrderItemViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Bits: 0x1 quantity, 0x2 name, 0x4 description, 0x8 price, 0x10 the model, 0x20 a full rebind.
     * Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public OrderItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root ConstraintLayout at 0 and the four TextViews at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private OrderItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not the array order: description is slot
        // 3, name 2, price 4 and quantity 1, so changing an index would put a value into the wrong
        // TextView.
        super(bindingComponent, root
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.quantityText.setTag(null);
        this.nameText.setTag(null);
        this.descriptionText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(root);
        // Runs after every tag is cleared, replacing the all-ones start value with 0x20 and
        // requesting the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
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
        if (BR.model == variableId) {
            setModel((OrderItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(OrderItemViewModel model) {
        this.mModel = model;
        synchronized(this) {
            // 0x10 is part of all four masks in executeBindings, so a new model rebinds every view
            // and moves each LiveData registration to the new model's values.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Local ids match the updateLiveDataRegistration calls below: 0 quantity, 1 name, 2
     * description, 3 price, all within the four slots the base class reserves.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelQuantity(fieldId);
            case 1 :
                return onChangeModelName(fieldId);
            case 2 :
                return onChangeModelDescription(fieldId);
            case 3 :
                return onChangeModelPrice(fieldId);
        }
        return false;
    }
    private boolean onChangeModelQuantity(int fieldId) {
        // Only BR._all counts, which is the id a LiveData change is reported with; returning true
        // has the base class request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelName(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDescription(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPrice(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change arriving during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderItemViewModel model = this.mModel;

        // model.quantity
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData<String> modelQuantity = null;
            if (model != null) {
                modelQuantity = model.getQuantity();
            }
            updateLiveDataRegistration(0, modelQuantity);
            BindingAdapterKt.bindText(this.quantityText, modelQuantity);
        }

        // model.name
        if ((dirtyFlags & 0x32L) != 0) {
            MutableLiveData<String> modelName = null;
            if (model != null) {
                modelName = model.getName();
            }
            updateLiveDataRegistration(1, modelName);
            BindingAdapterKt.bindText(this.nameText, modelName);
        }

        // model.description
        if ((dirtyFlags & 0x34L) != 0) {
            MutableLiveData<String> modelDescription = null;
            if (model != null) {
                modelDescription = model.getDescription();
            }
            updateLiveDataRegistration(2, modelDescription);
            // The description goes through setOptionalText instead of bindText, unlike the other
            // three views.
            BindingAdapterKt.setOptionalText(this.descriptionText, modelDescription);
        }

        // model.price
        if ((dirtyFlags & 0x38L) != 0) {
            MutableLiveData<String> modelPrice = null;
            if (model != null) {
                modelPrice = model.getPrice();
            }
            updateLiveDataRegistration(3, modelPrice);
            BindingAdapterKt.bindText(this.priceText, modelPrice);
        }
    }
}
