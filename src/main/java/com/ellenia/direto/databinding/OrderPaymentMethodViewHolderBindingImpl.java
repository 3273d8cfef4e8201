/*
 * Binds four LiveData values from the model, an Integer icon resource and three strings, to an
 * ImageView and three TextViews. Each value has local field id 0 to 3 and one dirty bit.
 * onFieldChange sets the bit of whichever LiveData changed, while setModel and invalidateAll set
 * bits shared by all four. executeBindings snapshots the flags under the lock and reregisters and
 * rebinds only the values whose mask matches.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;

/**
 * Binds the payment row of an order: card icon, method, installments (hidden when there are
 * none) and whether it was paid in the app or is paid on delivery or takeout.
 */
public class OrderPaymentMethodViewHolderBindingImpl extends OrderPaymentMethodViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Bits: 0x1 cardIcon, 0x2 paymentMethod, 0x4 installmentText, 0x8 paymentStatus, 0x10 the model,
     * 0x20 a full rebind. Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public OrderPaymentMethodViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has five slots: the root ConstraintLayout at 0, then card icon 1, payment
        // method 2, installments 3 and payment status 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private OrderPaymentMethodViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes cardIcon, installmentText, paymentMethodText and
        // paymentStatusText in that order, so the slots are passed as 1, 3, 2, 4. Slot 1 holds the
        // only ImageView, so moving it would fail the cast at construction.
        super(bindingComponent, root
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cardIcon.setTag(null);
        this.paymentMethodText.setTag(null);
        this.installmentText.setTag(null);
        this.paymentStatusText.setTag(null);
        setRootTag(root);
        // Called last, after tags are cleared, so the first pass sees 0x20 and binds every view.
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
            // The cast throws ClassCastException if a caller passes another type under BR.model;
            // ids other than BR.model return false.
            setModel((OrderPaymentMethodViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(OrderPaymentMethodViewModel model) {
        this.mModel = model;
        synchronized(this) {
            // Setting 0x10 reaches all four masks (0x31, 0x32, 0x34, 0x38), so a new or null model
            // rebinds every view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers are the registration ids used in executeBindings: 0 cardIcon, 1
        // paymentMethod, 2 installmentText, 3 paymentStatus. An unknown id is ignored by returning
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelCardIcon(fieldId);
            case 1 :
                return onChangeModelPaymentMethod(fieldId);
            case 2 :
                return onChangeModelInstallmentText(fieldId);
            case 3 :
                return onChangeModelPaymentStatus(fieldId);
        }
        return false;
    }
    private boolean onChangeModelCardIcon(int fieldId) {
        // A LiveData change is reported as BR._all; true tells the base class to schedule a
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPaymentMethod(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelInstallmentText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPaymentStatus(int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            // Flags are read and reset together under the lock, so bits set by a concurrent change
            // start a new pass rather than vanish.
            mDirtyFlags = 0;
        }
        OrderPaymentMethodViewModel model = this.mModel;

        // model.cardIcon
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData<Integer> modelCardIcon = null;
            if (model != null) {
                modelCardIcon = model.getCardIcon();
            }
            // With a null model this passes null, which drops any previous observation of local
            // field 0 before null reaches bindImageResource.
            updateLiveDataRegistration(0, modelCardIcon);
            BindingAdapterKt.bindImageResource(this.cardIcon, modelCardIcon);
        }

        // model.paymentMethod
        if ((dirtyFlags & 0x32L) != 0) {
            MutableLiveData<String> modelPaymentMethod = null;
            if (model != null) {
                modelPaymentMethod = model.getPaymentMethod();
            }
            updateLiveDataRegistration(1, modelPaymentMethod);
            BindingAdapterKt.bindText(this.paymentMethodText, modelPaymentMethod);
        }

        // model.installmentText
        if ((dirtyFlags & 0x34L) != 0) {
            MutableLiveData<String> modelInstallmentText = null;
            if (model != null) {
                modelInstallmentText = model.getInstallmentText();
            }
            updateLiveDataRegistration(2, modelInstallmentText);
            // Installments go through setOptionalText while the other two strings use bindText.
            BindingAdapterKt.setOptionalText(this.installmentText, modelInstallmentText);
        }

        // model.paymentStatus
        if ((dirtyFlags & 0x38L) != 0) {
            MutableLiveData<String> modelPaymentStatus = null;
            if (model != null) {
                modelPaymentStatus = model.getPaymentStatus();
            }
            updateLiveDataRegistration(3, modelPaymentStatus);
            BindingAdapterKt.bindText(this.paymentStatusText, modelPaymentStatus);
        }
    }
}
