/*
 * Binds a payment-methods card to an AboutUsPaymentsViewModel through six LiveData values: title,
 * installments text and color, and three flags for whether the installments line, the credit
 * section and the cash section show. setModel, invalidateAll and LiveData changes routed by
 * onFieldChange set bits in mDirtyFlags and ask for a rebind. executeBindings takes and clears
 * them and redoes only the bindings whose mask they hit. Local field ids 0 to 5 pair each
 * registration with its onFieldChange case, so both must keep the same numbering.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.AboutUsPaymentsViewModel;
import com.ellenia.marieMarieBakery.R;

/**
 * Binds the payment methods card of the about-us page: its title, the installments line and
 * which of the credit and cash sections show. The holder fills the two lists of methods.
 */
public class AboutUsPaymentsViewHolderBindingImpl extends AboutUsPaymentsViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two lists are filled by the holder, so they are looked up by id only.
        sViewsWithIds = new SparseIntArray();
        // These ids map to slots 5 and 6 of the binding array, which the constructor hands to the
        // base class as creditPaymentsLayout and cashPaymentsLayout.
        sViewsWithIds.put(R.id.creditPaymentsLayout, 5);
        sViewsWithIds.put(R.id.cashPaymentsLayout, 6);
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Bits: 0x1 title, 0x2 installmentsText, 0x4 installmentsColor, 0x8 hasInstallments, 0x10
     * hasCreditPayments, 0x20 hasCashPayments, 0x40 the model, 0x80 a full rebind. Starts with every
     * bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public AboutUsPaymentsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 slots: the root at 0, the four tag-bound views at 1 to 4 and the two id-only lists at
        // 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AboutUsPaymentsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the tag-bound views have their binding tags cleared; the two lists found by id are
        // left as they are.
        this.mboundView0.setTag(null);
        this.headerText.setTag(null);
        this.installmentsText.setTag(null);
        this.creditLayout.setTag(null);
        this.cashLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 lies in all six masks, so the first pass binds everything.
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
        // Only model is accepted here; any other id returns false so the caller can tell the
        // variable was not applied, and a value of the wrong type fails the cast.
        if (BR.model == variableId) {
            setModel((AboutUsPaymentsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(AboutUsPaymentsViewModel model) {
        this.mModel = model;
        synchronized(this) {
            // 0x40 is in every mask, so a new model, or the same one set again, re-reads and
            // re-registers all six LiveData.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registration order in executeBindings: 0 title, 1
        // installments text, 2 installments color, 3 hasInstallments, 4 hasCreditPayments, 5
        // hasCashPayments.
        switch (localFieldId) {
            case 0 :
                return onChangeModelTitle(fieldId);
            case 1 :
                return onChangeModelInstallmentsText(fieldId);
            case 2 :
                return onChangeModelInstallmentsColor(fieldId);
            case 3 :
                return onChangeModelHasInstallments(fieldId);
            case 4 :
                return onChangeModelHasCreditPayments(fieldId);
            case 5 :
                return onChangeModelHasCashPayments(fieldId);
        }
        return false;
    }
    private boolean onChangeModelTitle(int fieldId) {
        // LiveData changes report BR._all; returning true lets the base class schedule a rebind,
        // and any other field id leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelInstallmentsText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelInstallmentsColor(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelHasInstallments(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelHasCreditPayments(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelHasCashPayments(int fieldId) {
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
            // Taking and clearing the flags under the lock means a change during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AboutUsPaymentsViewModel model = this.mModel;

        // model.title
        if ((dirtyFlags & 0xc1L) != 0) {
            // 0xc1 is title (0x1) plus the model (0x40) and full-rebind (0x80) bits; each mask
            // below has the same 0xc0 part plus one LiveData bit.
            MutableLiveData<String> modelTitle = null;
            if (model != null) {
                modelTitle = model.getTitle();
            }
            updateLiveDataRegistration(0, modelTitle);
            BindingAdapterKt.bindText(this.headerText, modelTitle);
        }

        // model.installmentsText
        if ((dirtyFlags & 0xc2L) != 0) {
            // installmentsText is bound three times, for text, color and visibility, each guarded
            // by its own bit.
            MutableLiveData<String> modelInstallmentsText = null;
            if (model != null) {
                modelInstallmentsText = model.getInstallmentsText();
            }
            updateLiveDataRegistration(1, modelInstallmentsText);
            BindingAdapterKt.bindText(this.installmentsText, modelInstallmentsText);
        }

        // model.installmentsColor
        if ((dirtyFlags & 0xc4L) != 0) {
            // A color change sets only 0x4: 0x4 & 0xc4 is nonzero while 0xc2 and 0xc8 miss it, so
            // the line is recolored but its text and visibility are not set again.
            MutableLiveData<Integer> modelInstallmentsColor = null;
            if (model != null) {
                modelInstallmentsColor = model.getInstallmentsColor();
            }
            updateLiveDataRegistration(2, modelInstallmentsColor);
            BindingAdapterKt.bindTextColor(this.installmentsText, modelInstallmentsColor);
        }

        // model.hasInstallments
        if ((dirtyFlags & 0xc8L) != 0) {
            MutableLiveData<Boolean> modelHasInstallments = null;
            if (model != null) {
                modelHasInstallments = model.getHasInstallments();
            }
            // hasInstallments shows or hides the installments line only; its text and color above
            // are bound whatever this flag says.
            updateLiveDataRegistration(3, modelHasInstallments);
            BindingAdapterKt.bindVisibility(this.installmentsText, modelHasInstallments);
        }

        // model.hasCreditPayments
        if ((dirtyFlags & 0xd0L) != 0) {
            MutableLiveData<Boolean> modelHasCreditPayments = null;
            if (model != null) {
                modelHasCreditPayments = model.getHasCreditPayments();
            }
            updateLiveDataRegistration(4, modelHasCreditPayments);
            // The credit section's visibility follows hasCreditPayments; the list inside it, found
            // by id, is not touched here.
            BindingAdapterKt.bindVisibility(this.creditLayout, modelHasCreditPayments);
        }

        // model.hasCashPayments
        if ((dirtyFlags & 0xe0L) != 0) {
            MutableLiveData<Boolean> modelHasCashPayments = null;
            if (model != null) {
                modelHasCashPayments = model.getHasCashPayments();
            }
            // Id 5 is the last of the six local fields; a later change routes to case 5 and sets
            // 0x20, which of the masks here only 0xe0 matches.
            updateLiveDataRegistration(5, modelHasCashPayments);
            BindingAdapterKt.bindVisibility(this.cashLayout, modelHasCashPayments);
        }
    }
}
