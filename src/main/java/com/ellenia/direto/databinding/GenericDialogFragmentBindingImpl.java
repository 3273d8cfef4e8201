package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.marieMarieBakery.R;

public class GenericDialogFragmentBindingImpl extends GenericDialogFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id table: every view here is found by the tag mapBindings looks for, which is why
        // each of them has its tag cleared in the constructor.
        sViewsWithIds = null;
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GenericDialogFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GenericDialogFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.description.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Only bit 0x40 is set, yet every mask in executeBindings includes 0x40, so one
                // pass reads all five LiveData and also sets the cancel button background, which
                // only this bit triggers.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(com.ellenia.direto.viewmodel.GenericDialogViewModel ViewModel) {
        // Bit 0x20 is part of all five field masks, so replacing the view model makes the next
        // pass drop the old LiveData registrations and observe the new model's fields; the field
        // is assigned before the bit so that pass reads the new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.ellenia.direto.viewmodel.GenericDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration: 0 title, 1 description, 2
        // confirmText, 3 cancelText, 4 confirmVisibility. Returning true makes the base class
        // schedule a rebind; any other id returns false and nothing happens.
        switch (localFieldId) {
            case 0 :
                return onFieldZeroChanged(fieldId);
            case 1 :
                return onFieldOneChanged(fieldId);
            case 2 :
                return onFieldTwoChanged(fieldId);
            case 3 :
                return onFieldThreeChanged(fieldId);
            case 4 :
                return onFieldFourChanged(fieldId);
        }
        return false;
    }
    private boolean onFieldZeroChanged(int fieldId) {
        // Only fieldId 0 marks the title bit 0x1; any other field id leaves the flags untouched
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFieldOneChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onFieldTwoChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onFieldThreeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onFieldFourChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and zeroed in one locked step, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellenia.direto.viewmodel.GenericDialogViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescription = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCancelText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelConfirmText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelConfirmVisibility = null;

        // 0x7f covers all seven bits; if none is set, no LiveData is read or re-registered.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Example: the title changes and onFieldZeroChanged sets 0x1; 0x1 & 0x61 is nonzero,
            // so title is re-read and rebound, while 0x1 & 0x62, 0x64, 0x68 and 0x70 are all zero
            // and the other views keep their values.
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // Registering under local id 0 routes this LiveData's changes to
                // onFieldZeroChanged; with a null view model the value passed is null, which
                // removes the previous observer.
                updateLiveDataRegistration(0, viewModelTitle);
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.description;
                }
                updateLiveDataRegistration(1, viewModelDescription);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.confirmText
                    viewModelConfirmText = viewModel.confirmText;
                }
                updateLiveDataRegistration(2, viewModelConfirmText);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    // read viewModel.cancelText
                    viewModelCancelText = viewModel.cancelText;
                }
                updateLiveDataRegistration(3, viewModelCancelText);
            }
            // 0x70 combines confirmVisibility (0x10) with the view model bit and the 0x40 bit.
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    // read viewModel.confirmVisibility
                    viewModelConfirmVisibility = viewModel.confirmVisibility;
                }
                updateLiveDataRegistration(4, viewModelConfirmVisibility);
            }
        }
        // Views are updated only after all reads, each guarded by the same mask that decided
        // whether its LiveData was read, so a view is touched only when its local variable was
        // filled in this pass.
        if ((dirtyFlags & 0x68L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.cancelButton, viewModelCancelText);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The tinted rounded-corner background depends on no LiveData, so it is applied only
            // when bit 0x40 is set, not when the view model or a field changes.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.cancelButton, com.ellenia.direto.helpers.DrawableHelper.tint(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.cancelButton.getContext(), R.drawable.rounded_corners_with_ripple)));
        }
        if ((dirtyFlags & 0x64L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.confirmButton, viewModelConfirmText);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // confirmButton visibility comes from an Integer LiveData through bindVisibility,
            // separate from its text binding above.
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.confirmButton, viewModelConfirmVisibility);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.description, viewModelDescription);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.title, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.description
        flag 2 (0x4L): viewModel.confirmText
        flag 3 (0x8L): viewModel.cancelText
        flag 4 (0x10L): viewModel.confirmVisibility
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
