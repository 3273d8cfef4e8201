/*
 * Keeps an option row's views in step with an OptionViewModel's live data. A call to setViewModel
 * or a live data change sets a bit in dirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those bits under the object lock. It then re-reads and re-registers only the
 * live data whose own bit, the view model bit or the full-refresh bit is set, and pushes each
 * value into its view through the BindingAdapterKt helpers. Bits 0x1 to 0x40 belong to the seven
 * live data in the order of onFieldChange's cases, 0x80 to the view model and 0x100 to
 * invalidateAll.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.marieMarieBakery.R;

public class OptionViewHolderBindingImpl extends OptionViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id alone, each with its slot in the bindings array. They take slots
     * 8 to 15; slot 0 is the root and slots 1 to 7 are the views whose tags the constructor
     * clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topGuideline, 8);
        sViewsWithIds.put(R.id.bottomGuideline, 9);
        sViewsWithIds.put(R.id.leftGuideline, 10);
        sViewsWithIds.put(R.id.rightGuideline, 11);
        sViewsWithIds.put(R.id.guideline, 12);
        sViewsWithIds.put(R.id.subButton, 13);
        sViewsWithIds.put(R.id.addImage, 14);
        sViewsWithIds.put(R.id.removeImage, 15);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with
     * 0x100 before any pass runs. Any non-zero value means a rebind is pending.
     */
    private long dirtyFlags = -1L;
    public OptionViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Sixteen slots: the root at 0, seven bound views at 1 to 7 and the eight id-only views
        // from sViewsWithIds at 8 to 15. The count must cover the highest index used by either
        // group.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private OptionViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            );
        // Clears the tags that mapBindings used to locate the bound views; the id-only views at
        // slots 8 to 15 are left alone.
        this.additionalGroup.setTag(null);
        this.quantityView.setTag(null);
        this.checkBox.setTag(null);
        this.nameView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceView.setTag(null);
        this.radioButton.setTag(null);
        this.additionalView.setTag(null);
        setRootTag(root);
        // Schedules a first full bind, so the views are filled even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x100 alone passes every mask in executeBindings, so
                // any bits already pending are covered by the full refresh.
                dirtyFlags = 0x100L;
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
    public void setViewModel(com.ellenia.direto.viewmodel.OptionViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.ellenia.direto.viewmodel.OptionViewModel) variable);
            return true;
        }
        return false;
    }

    // Flags the changed live data so the next binding pass refreshes it.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. Case N
        // must stay paired with slot N and with bit 1 shifted left by N. Unknown slots return
        // false and mark nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAdditionalGroupVisible(fieldId);
            case 1 :
                return onChangeViewModelCheckBoxVisible(fieldId);
            case 2 :
                return onChangeViewModelQuantity(fieldId);
            case 3 :
                return onChangeViewModelPriceText(fieldId);
            case 4 :
                return onChangeViewModelRadioVisible(fieldId);
            case 5 :
                return onChangeViewModelAdditionalVisible(fieldId);
            case 6 :
                return onChangeViewModelName(fieldId);
        }
        return false;
    }
    /**
     * Only a field id of 0 marks the bit and returns true; any other id leaves dirtyFlags
     * unchanged. The six methods below repeat this pattern for bits 0x2 to 0x40.
     */
    private boolean onChangeViewModelAdditionalGroupVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckBoxVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuantity(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPriceText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRadioVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAdditionalVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that lands during this pass
        // sets a fresh bit and triggers another pass instead of being wiped out by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAdditionalGroupVisible = null;
        com.ellenia.direto.viewmodel.OptionViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelQuantity = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCheckBoxVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRadioVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAdditionalVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPriceText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;

        // each live data is re-read only when its own flag or the view model flag is dirty
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is bit 0x1 plus the view model bit 0x80 and the full-refresh bit 0x100.
            // Example: if only quantity changed, dirtyFlags is 0x4. Then 0x4 & 0x181 is 0 and this
            // block is skipped, while 0x4 & 0x184 is 0x4, so only quantity is re-read.
            if ((dirtyFlags & 0x181L) != 0) {

                    // With a null view model the local stays null, so the registration below drops
                    // slot 0's observer and the adapter is later handed null.
                    if (viewModel != null) {
                        // read viewModel.additionalGroupVisible
                        viewModelAdditionalGroupVisible = viewModel.isMultiple();
                    }
                    // Registering under slot 0 routes later changes of this live data to case 0 of
                    // onFieldChange.
                    updateLiveDataRegistration(0, viewModelAdditionalGroupVisible);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checkBoxVisible
                        viewModelCheckBoxVisible = viewModel.isCheckbox();
                    }
                    updateLiveDataRegistration(1, viewModelCheckBoxVisible);
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.quantity
                        viewModelQuantity = viewModel.getQuantity();
                    }
                    updateLiveDataRegistration(2, viewModelQuantity);
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.priceText
                        viewModelPriceText = viewModel.getPriceText();
                    }
                    updateLiveDataRegistration(3, viewModelPriceText);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.radioVisible
                        viewModelRadioVisible = viewModel.isRadio();
                    }
                    updateLiveDataRegistration(4, viewModelRadioVisible);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.additionalVisible
                        viewModelAdditionalVisible = viewModel.getStatusText();
                    }
                    updateLiveDataRegistration(5, viewModelAdditionalVisible);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                    updateLiveDataRegistration(6, viewModelName);
            }
        }
        // Each apply mask repeats its read mask, so a view is touched only when its value was just
        // read. A skipped view keeps what an earlier pass gave it.
        if ((dirtyFlags & 0x181L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.additionalGroup, viewModelAdditionalGroupVisible);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.quantityView, viewModelQuantity);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.checkBox, viewModelCheckBoxVisible);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // nameView goes through setOptionalText instead of bindText; it is the only view in
            // this row bound that way.
            com.ellenia.direto.utils.BindingAdapterKt.setOptionalText(this.nameView, viewModelName);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.priceView, viewModelPriceText);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.radioButton, viewModelRadioVisible);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.additionalView, viewModelAdditionalVisible);
        }
    }
}
