/*
 * Connects the three string LiveData of a PizzaItemViewModel to the name, description and price
 * text views of a row. setItem and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits. For each text whose own bit, the item bit or
 * the full-rebind bit is set, it re-reads the LiveData from the current item, observes it under a
 * fixed local field id and hands it to a BindingAdapterKt adapter. When an observed LiveData
 * changes, onFieldChange routes its id to a handler that sets only that text's bit, so the next
 * pass redoes just that view.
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
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaItemViewModel;

/**
 * Binds the texts of a pizza flavor row: name, description (hidden when empty) and price. The
 * picture, the add icon, the colors and the click are handled by ItemViewHolder.
 */
public class ItemViewHolderBindingImpl extends ItemViewHolderBinding {

    /**
     * The layout has no included layouts and no id-only views, so mapBindings finds every bound
     * view by its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Bits: 0x1 name, 0x2 description, 0x4 price, 0x8 the item, 0x10 a full rebind. Starts with every
     * bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public ItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Allocates four slots: the root at index 0 and three tagged text views at 1 to 3, which
        // the private constructor casts and hands to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings read to find the views.
        this.mboundView0.setTag(null);
        this.itemName.setTag(null);
        this.itemDescription.setTag(null);
        this.itemPrice.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is set, so the first pass binds all three texts; it
        // replaces the initial -1 with the full-rebind bit alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: the full-rebind bit already selects every block in
            // executeBindings, so other bits would add nothing.
            mDirtyFlags = 0x10L;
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
        // Only the item variable belongs to this layout; false tells the caller that any other id
        // was not taken.
        if (BR.item == variableId) {
            setItem((PizzaItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(PizzaItemViewModel item) {
        // Stored before the bit is set so the scheduled pass reads this item; null is accepted,
        // and the next pass then drops the observers of the old item's LiveData.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the first argument of updateLiveDataRegistration in executeBindings: 0
        // name, 1 description, 2 price; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemName(fieldId);
            case 1 :
                return onChangeItemDescription(fieldId);
            case 2 :
                return onChangeItemPrice(fieldId);
        }
        return false;
    }
    private boolean onChangeItemName(int fieldId) {
        // LiveData changes arrive as BR._all; returning true makes the library request a rebind
        // for the bit just set.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemDescription(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemPrice(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits under the lock, so a change that lands while the views are
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PizzaItemViewModel item = this.mItem;

        // item.name
        if ((dirtyFlags & 0x19L) != 0) {
            MutableLiveData<String> itemName = null;
            if (item != null) {
                itemName = item.getName();
            }
            // Registering under the same id replaces the observer on the previous item's LiveData,
            // and a null leaves the id without one.
            updateLiveDataRegistration(0, itemName);
            BindingAdapterKt.bindText(this.itemName, itemName);
        }

        // item.description
        if ((dirtyFlags & 0x1aL) != 0) {
            MutableLiveData<String> itemDescription = null;
            if (item != null) {
                itemDescription = item.getDescription();
            }
            updateLiveDataRegistration(1, itemDescription);
            BindingAdapterKt.setOptionalText(this.itemDescription, itemDescription);
        }

        // item.price
        if ((dirtyFlags & 0x1cL) != 0) {
            MutableLiveData<String> itemPrice = null;
            if (item != null) {
                itemPrice = item.getPrice();
            }
            updateLiveDataRegistration(2, itemPrice);
            BindingAdapterKt.bindText(this.itemPrice, itemPrice);
        }
    }
}
