/*
 * Keeps the dialog's views in step with MoreInfoDialogViewModel through fifteen observed LiveData
 * fields and the dirty bits in mDirtyFlags. setViewModel, invalidateAll and each LiveData change
 * only set bits and ask for a rebind. executeBindings later takes and clears the bits under the
 * lock, then reruns only the blocks whose mask they hit, and each block re-registers its LiveData
 * under a fixed local field id. onFieldChange maps local field id n back to bit 1 << n, so ids and
 * bits must stay paired. One shared OnClickListenerImpl serves all five buttons and picks the
 * action by view id.
 */
package com.ellenia.direto.databinding;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.extensions.ViewExtensionsKt;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel;
import com.ellenia.marieMarieBakery.R;

/**
 * Binds the store info dialog: loading until the store, the address and the contacts are in,
 * then the delivery address (with change and take-out buttons), the delivery fee, the waiting
 * time and the store's contact buttons and notes, each section only when it has something.
 */
public class MoreInfoDialogFragmentBindingImpl extends MoreInfoDialogFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Neither table is used: the layout has no included layouts and no views listed by id
        // only. mapBindings therefore finds every bound view through its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    // The listener is kept and only its view model is swapped on a rebind.
    private OnClickListenerImpl mViewModelClickListener;
    /**
     * Bits: 0x1 loading, 0x2 loaded, 0x4 addressValid, 0x8 addressText, 0x10 feeHidden, 0x20 feeText,
     * 0x40 timeFrameValid, 0x80 timeText, 0x100 contactsValid, 0x200 hasWhatsApp, 0x400 hasPhone,
     * 0x800 hasEmail, 0x1000 hasWhatsAppAndPhone, 0x2000 hasPhoneAndEmail, 0x4000 notesText, 0x8000
     * the viewModel, 0x10000 a full rebind. Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public MoreInfoDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 is the length of the bindings array. Slot 0 is the root LinearLayout, and slots 1 to
        // 17 hold the seventeen views handed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private MoreInfoDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the layout's tag numbering, not the parameter order. For example, the
        // parent takes addressLayout first, from slot 3, while loadingProgress comes from slot 1
        // and contentLayout from slot 2.
        super(bindingComponent, root
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            , (Button) bindings[5]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[2]
            , (Button) bindings[16]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[8]
            , (ProgressBar) bindings[1]
            , (TextView) bindings[17]
            , (Button) bindings[14]
            , (View) bindings[15]
            , (Button) bindings[6]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[10]
            , (Button) bindings[12]
            , (View) bindings[13]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags are cleared once the views are mapped, which frees each view's tag.
        // setRootTag then tags the root with this binding so the binding can be found from its
        // root view.
        this.mboundView0.setTag(null);
        this.loadingProgress.setTag(null);
        this.contentLayout.setTag(null);
        this.addressLayout.setTag(null);
        this.addressText.setTag(null);
        this.changeAddressButton.setTag(null);
        this.removeAddressButton.setTag(null);
        this.feeLayout.setTag(null);
        this.feeText.setTag(null);
        this.timeLayout.setTag(null);
        this.timeText.setTag(null);
        this.contactsLayout.setTag(null);
        this.whatsAppButton.setTag(null);
        this.whatsAppDivider.setTag(null);
        this.phoneButton.setTag(null);
        this.phoneDivider.setTag(null);
        this.emailButton.setTag(null);
        this.notesText.setTag(null);
        setRootTag(root);
        // Marks everything for the first pass, so the views get their initial state even before a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. Every block's mask contains the full-rebind bit
            // 0x10000, so any single bits still pending are covered anyway.
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit waits for executeBindings. executeBindings is the only place that
            // clears the flags back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted here. Any other id returns false so the caller
        // can tell the value was not taken. A value of the wrong type for this id fails the cast
        // with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((MoreInfoDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(MoreInfoDialogViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x8000 is in every block's mask. A new model therefore rebinds every view and
            // moves every LiveData registration off the old model.
            mDirtyFlags |= 0x8000L;
        }
        // Tells observers of this binding that the bindable viewModel property changed.
        // requestRebind then schedules executeBindings, which applies the new model.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that executeBindings passed to updateLiveDataRegistration, and
        // each id sets bit 1 << id. For example, id 9 (hasWhatsApp) sets 0x200. Returning true
        // makes the base class request a rebind. An unknown id returns false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading(fieldId);
            case 1 :
                return onChangeViewModelLoaded(fieldId);
            case 2 :
                return onChangeViewModelAddressValid(fieldId);
            case 3 :
                return onChangeViewModelAddressText(fieldId);
            case 4 :
                return onChangeViewModelFeeHidden(fieldId);
            case 5 :
                return onChangeViewModelFeeText(fieldId);
            case 6 :
                return onChangeViewModelTimeFrameValid(fieldId);
            case 7 :
                return onChangeViewModelTimeText(fieldId);
            case 8 :
                return onChangeViewModelContactsValid(fieldId);
            case 9 :
                return onChangeViewModelHasWhatsApp(fieldId);
            case 10 :
                return onChangeViewModelHasPhone(fieldId);
            case 11 :
                return onChangeViewModelHasEmail(fieldId);
            case 12 :
                return onChangeViewModelHasWhatsAppAndPhone(fieldId);
            case 13 :
                return onChangeViewModelHasPhoneAndEmail(fieldId);
            case 14 :
                return onChangeViewModelNotesText(fieldId);
        }
        return false;
    }
    /**
     * LiveData observers report a change with BR._all, so only that id marks the bit; any other id
     * returns false and leaves the flags alone. The fourteen methods below have the same shape and
     * differ only in the bit they set.
     */
    private boolean onChangeViewModelLoading(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoaded(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddressValid(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddressText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFeeHidden(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFeeText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeFrameValid(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContactsValid(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasWhatsApp(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasPhone(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasEmail(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasWhatsAppAndPhone(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasPhoneAndEmail(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNotesText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock. A change that arrives during this pass
        // then sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every block in this pass uses the same model. If setViewModel runs
        // meanwhile, it sets 0x8000, and the next pass picks up the new model.
        MoreInfoDialogViewModel viewModel = this.mViewModel;

        // viewModel.loading
        if ((dirtyFlags & 0x18001L) != 0) {
            // Mask 0x18001 is the loading bit 0x1 plus the view-model bit 0x8000 and the
            // full-rebind bit 0x10000. This block runs when loading changes, when a new model is
            // set or after invalidateAll. Every block below follows the same pattern with its own
            // bit.
            MutableLiveData<Boolean> viewModelLoading = null;
            if (viewModel != null) {
                viewModelLoading = viewModel.getLoading();
            }
            // Registering under id 0 routes later changes back to onChangeViewModelLoading.
            // Passing null when there is no model drops the previous observer for that id.
            updateLiveDataRegistration(0, viewModelLoading);
            BindingAdapterKt.bindVisibility(this.loadingProgress, viewModelLoading);
        }

        // viewModel.loaded
        if ((dirtyFlags & 0x18002L) != 0) {
            MutableLiveData<Boolean> viewModelLoaded = null;
            if (viewModel != null) {
                viewModelLoaded = viewModel.getLoaded();
            }
            updateLiveDataRegistration(1, viewModelLoaded);
            BindingAdapterKt.bindVisibility(this.contentLayout, viewModelLoaded);
        }

        // viewModel.addressValid
        if ((dirtyFlags & 0x18004L) != 0) {
            MutableLiveData<Boolean> viewModelAddressValid = null;
            if (viewModel != null) {
                viewModelAddressValid = viewModel.getAddressValid();
            }
            updateLiveDataRegistration(2, viewModelAddressValid);
            BindingAdapterKt.bindVisibility(this.addressLayout, viewModelAddressValid);
        }

        // viewModel.addressText
        if ((dirtyFlags & 0x18008L) != 0) {
            MutableLiveData<String> viewModelAddressText = null;
            if (viewModel != null) {
                viewModelAddressText = viewModel.getAddressText();
            }
            updateLiveDataRegistration(3, viewModelAddressText);
            BindingAdapterKt.bindText(this.addressText, viewModelAddressText);
        }

        // viewModel.feeHidden
        if ((dirtyFlags & 0x18010L) != 0) {
            MutableLiveData<Boolean> viewModelFeeHidden = null;
            if (viewModel != null) {
                viewModelFeeHidden = viewModel.getFeeHidden();
            }
            updateLiveDataRegistration(4, viewModelFeeHidden);
            // The fee layout alone goes through bindHidden with feeHidden. Every other Boolean in
            // this method drives bindVisibility.
            BindingAdapterKt.bindHidden(this.feeLayout, viewModelFeeHidden);
        }

        // viewModel.feeText
        if ((dirtyFlags & 0x18020L) != 0) {
            MutableLiveData<String> viewModelFeeText = null;
            if (viewModel != null) {
                viewModelFeeText = viewModel.getFeeText();
            }
            updateLiveDataRegistration(5, viewModelFeeText);
            BindingAdapterKt.bindText(this.feeText, viewModelFeeText);
        }

        // viewModel.timeFrameValid
        if ((dirtyFlags & 0x18040L) != 0) {
            MutableLiveData<Boolean> viewModelTimeFrameValid = null;
            if (viewModel != null) {
                viewModelTimeFrameValid = viewModel.getTimeFrameValid();
            }
            updateLiveDataRegistration(6, viewModelTimeFrameValid);
            BindingAdapterKt.bindVisibility(this.timeLayout, viewModelTimeFrameValid);
        }

        // viewModel.timeText
        if ((dirtyFlags & 0x18080L) != 0) {
            MutableLiveData<String> viewModelTimeText = null;
            if (viewModel != null) {
                viewModelTimeText = viewModel.getTimeText();
            }
            updateLiveDataRegistration(7, viewModelTimeText);
            BindingAdapterKt.bindText(this.timeText, viewModelTimeText);
        }

        // viewModel.contactsValid
        if ((dirtyFlags & 0x18100L) != 0) {
            MutableLiveData<Boolean> viewModelContactsValid = null;
            if (viewModel != null) {
                viewModelContactsValid = viewModel.getContactsValid();
            }
            updateLiveDataRegistration(8, viewModelContactsValid);
            BindingAdapterKt.bindVisibility(this.contactsLayout, viewModelContactsValid);
        }

        // viewModel.hasWhatsApp
        if ((dirtyFlags & 0x18200L) != 0) {
            MutableLiveData<Boolean> viewModelHasWhatsApp = null;
            if (viewModel != null) {
                viewModelHasWhatsApp = viewModel.getHasWhatsApp();
            }
            updateLiveDataRegistration(9, viewModelHasWhatsApp);
            BindingAdapterKt.bindVisibility(this.whatsAppButton, viewModelHasWhatsApp);
        }

        // viewModel.hasPhone
        if ((dirtyFlags & 0x18400L) != 0) {
            MutableLiveData<Boolean> viewModelHasPhone = null;
            if (viewModel != null) {
                viewModelHasPhone = viewModel.getHasPhone();
            }
            updateLiveDataRegistration(10, viewModelHasPhone);
            BindingAdapterKt.bindVisibility(this.phoneButton, viewModelHasPhone);
        }

        // viewModel.hasEmail
        if ((dirtyFlags & 0x18800L) != 0) {
            MutableLiveData<Boolean> viewModelHasEmail = null;
            if (viewModel != null) {
                viewModelHasEmail = viewModel.getHasEmail();
            }
            updateLiveDataRegistration(11, viewModelHasEmail);
            BindingAdapterKt.bindVisibility(this.emailButton, viewModelHasEmail);
        }

        // viewModel.hasWhatsAppAndPhone
        if ((dirtyFlags & 0x19000L) != 0) {
            // Mask 0x19000 is bit 0x1000 plus 0x18000. This divider follows only its own LiveData,
            // not hasWhatsApp and hasPhone, so it changes only when that field changes.
            MutableLiveData<Boolean> viewModelHasWhatsAppAndPhone = null;
            if (viewModel != null) {
                viewModelHasWhatsAppAndPhone = viewModel.getHasWhatsAppAndPhone();
            }
            updateLiveDataRegistration(12, viewModelHasWhatsAppAndPhone);
            BindingAdapterKt.bindVisibility(this.whatsAppDivider, viewModelHasWhatsAppAndPhone);
        }

        // viewModel.hasPhoneAndEmail
        if ((dirtyFlags & 0x1a000L) != 0) {
            // Mask 0x1a000 is bit 0x2000 plus 0x18000. Like the WhatsApp divider, this one follows
            // only its own field.
            MutableLiveData<Boolean> viewModelHasPhoneAndEmail = null;
            if (viewModel != null) {
                viewModelHasPhoneAndEmail = viewModel.getHasPhoneAndEmail();
            }
            updateLiveDataRegistration(13, viewModelHasPhoneAndEmail);
            BindingAdapterKt.bindVisibility(this.phoneDivider, viewModelHasPhoneAndEmail);
        }

        // viewModel.notesText
        if ((dirtyFlags & 0x1c000L) != 0) {
            // Mask 0x1c000 is bit 0x4000 plus 0x18000. The notes text is the only value here that
            // goes through setOptionalText instead of bindText.
            MutableLiveData<String> viewModelNotesText = null;
            if (viewModel != null) {
                viewModelNotesText = viewModel.getNotesText();
            }
            updateLiveDataRegistration(14, viewModelNotesText);
            BindingAdapterKt.setOptionalText(this.notesText, viewModelNotesText);
        }

        if ((dirtyFlags & 0x18000L) != 0) {
            // The listeners change only with the model or a full rebind, because the mask 0x18000
            // holds no LiveData bit.
            OnClickListenerImpl viewModelClickListener = null;
            if (viewModel != null) {
                if (mViewModelClickListener == null) {
                    // Created on the first non-null model and reused afterwards. A later model
                    // only replaces the value held inside this same instance.
                    mViewModelClickListener = new OnClickListenerImpl();
                }
                // setValue returns the listener itself for a non-null model, so all five buttons
                // share this one instance.
                viewModelClickListener = mViewModelClickListener.setValue(viewModel);
            }
            // A null viewModel clears the listeners.
            this.changeAddressButton.setOnClickListener(viewModelClickListener);
            this.removeAddressButton.setOnClickListener(viewModelClickListener);
            this.whatsAppButton.setOnClickListener(viewModelClickListener);
            this.phoneButton.setOnClickListener(viewModelClickListener);
            this.emailButton.setOnClickListener(viewModelClickListener);
        }
    }

    /**
     * A single instance handles every button. It holds the model it was last given and chooses
     * what to do from the clicked view's id.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private MoreInfoDialogViewModel value;

        public OnClickListenerImpl setValue(MoreInfoDialogViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller store the model and clear the
            // listeners in one expression.
            return value == null ? null : this;
        }

        // The address buttons go to the view model; a contact button opens WhatsApp, the dialer or
        // the mail app, unless its number or address is empty or there is no activity.
        @Override
        public void onClick(View view) {
            MoreInfoDialogViewModel viewModel = this.value;
            // The id picks the branch. An id matched by none of the branches leaves intent null,
            // so nothing starts.
            int id = view.getId();
            if (id == R.id.changeAddressButton) {
                MoreInfoDialogViewModel.Companion.onAddressClick(viewModel);
                return;
            }
            if (id == R.id.removeAddressButton) {
                MoreInfoDialogViewModel.Companion.removeAddress(viewModel);
                return;
            }
            Intent intent = null;
            // A contact branch needs both its id and a non-empty value. For example, a tap on
            // phoneButton with an empty phone number leaves intent null and does nothing.
            if (id == R.id.whatsAppButton && !viewModel.getWhatsAppNumber().isEmpty()) {
                intent = IntentsFactory.INSTANCE.createWhatsAppIntent(viewModel.getWhatsAppNumber());
            } else if (id == R.id.phoneButton && !viewModel.getPhoneNumber().isEmpty()) {
                intent = IntentsFactory.INSTANCE.createDialIntent(viewModel.getPhoneNumber());
            } else if (id == R.id.emailButton && !viewModel.getEmailAddress().isEmpty()) {
                intent = IntentsFactory.INSTANCE.createEmailIntent(viewModel.getEmailAddress());
            }
            // The activity is looked up from the clicked view at click time. The listener itself
            // stores no activity.
            Activity activity = ViewExtensionsKt.findActivity(view);
            // Both an intent and an activity are required; otherwise the tap is ignored without an
            // error.
            if (intent != null && activity != null) {
                activity.startActivity(intent);
            }
        }
    }
}
