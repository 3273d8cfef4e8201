package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.marieMarieBakery.R;

public class InstallmentsFragmentBindingImpl extends InstallmentsFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the empty-state background and text are found by id (slots 5 and 6); slots 1 to 4
        // hold views found by their tags, which the constructor clears.
        sViewsWithIds.put(R.id.emptyBackground, 5);
        sViewsWithIds.put(R.id.emptyViewText, 6);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public InstallmentsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InstallmentsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.emptyView.setTag(null);
        this.progressBar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask below, so the first pass reads all four LiveData and binds
                // all four views.
                mDirtyFlags = 0x20L;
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
    public final void setViewModel(com.ellenia.direto.viewmodel.InstallmentsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is also in every field mask, so a new view model re-reads and re-registers
            // all four LiveData on the next pass.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.ellenia.direto.viewmodel.InstallmentsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids: 0 getTitle(), 1 isLoading(), 2 isLoaded(), 3 isEmpty(); an unknown id returns
        // false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onFieldZeroChanged(fieldId);
            case 1 :
                return onFieldOneChanged(fieldId);
            case 2 :
                return onFieldTwoChanged(fieldId);
            case 3 :
                return onFieldThreeChanged(fieldId);
        }
        return false;
    }
    private boolean onFieldZeroChanged(int fieldId) {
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

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so bits set by a change during this
        // pass survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellenia.direto.viewmodel.InstallmentsViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEmpty = null;

        // 0x3f is the union of all six bits; with none set nothing is read or bound.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: loading flips and bit 0x2 is set; 0x2 & 0x32 is nonzero, so isLoading() is
            // re-read and the progress bar visibility updated, while 0x31, 0x34 and 0x38 miss and
            // the toolbar, list and empty view are left alone.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                updateLiveDataRegistration(0, viewModelTitle);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.isLoading();
                }
                updateLiveDataRegistration(1, viewModelLoading);
            }
            // viewModelEmpty holds the isLoaded() LiveData and drives the recycler view, while
            // viewModelError below holds isEmpty() and drives the empty view.
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.empty
                    viewModelEmpty = viewModel.isLoaded();
                }
                updateLiveDataRegistration(2, viewModelEmpty);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.error
                    viewModelError = viewModel.isEmpty();
                }
                updateLiveDataRegistration(3, viewModelError);
            }
        }
        // Visibility is set by bindVisibility from a Boolean LiveData; with a null view model
        // these calls receive null.
        if ((dirtyFlags & 0x38L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.emptyView, viewModelError);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.progressBar, viewModelLoading);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.recyclerView, viewModelEmpty);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The toolbar title is rebound only on bits 0x1, 0x10 or 0x20.
            com.ellenia.direto.utils.BindingAdapterKt.bindToolbarTitle(this.toolbar, viewModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.loading
        flag 2 (0x4L): viewModel.empty
        flag 3 (0x8L): viewModel.error
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
