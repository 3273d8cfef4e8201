/*
 * Binds an about-us row layout to an AboutUsViewModel. The view model's content LiveData is shown
 * in a TextView, and its title LiveData is handed to an included title_view binding. Pending work
 * is kept as bits in mDirtyFlags. setViewModel, invalidateAll and the LiveData change callbacks
 * set bits. executeBindings reads and clears the mask under the object lock, then refreshes only
 * the parts whose bits are set. The included binding is invalidated, checked for pending work and
 * executed along with this one, so its state counts as part of this binding's state.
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
import com.ellenia.direto.viewmodel.AboutUsViewModel;
import com.ellenia.marieMarieBakery.R;

public class AboutUsViewHolderBindingImpl extends AboutUsViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the three binding slots. Only the root, index 0, includes a layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The title_view layout included under the root goes into slot 2 of the bindings array,
        // which the constructor casts to TitleViewBinding.
        sIncludes.setIncludes(0,
            new String[] {"title_view"},
            new int[] {2},
            new int[] {R.layout.title_view});
        // No views are looked up by id. Every slot is a bound view or the included binding.
        sViewsWithIds = null;
    }
    /**
     * Bits: 0x1 included binding, 0x2 content LiveData, 0x4 title LiveData, 0x8 view model, 0x10
     * full invalidation. It starts as -1 so everything counts as pending until the constructor's
     * invalidateAll sets it to 0x10.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;
    private final TextView mboundView1;

    public AboutUsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array: 0 the root layout, 1 the content TextView, 2 the
        // included title binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AboutUsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TitleViewBinding) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Links the included binding to this one, so its rebind requests are routed through this
        // binding.
        setContainedBinding(mContainedBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 rather than OR-ing is enough, because every mask tested in
                // executeBindings (0x1e, 0x1a, 0x1c) contains 0x10.
                mDirtyFlags = 0x10L;
        }
        // The included binding is invalidated too, so executeBindingsOn refreshes all of its views
        // in the same pass.
        mContainedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Reports pending work while the included binding still has changes, even when this
        // binding's own mask is 0.
        if (mContainedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(AboutUsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x8 is in both 0x1a and 0x1c, so a new view model makes the next pass refetch and
            // re-observe both content and title.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is handled. Any other id returns false to show it was not
        // consumed.
        if (BR.viewModel == variableId) {
            setViewModel((AboutUsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 1 and 2 are the slots passed to updateLiveDataRegistration for content and title. Id
        // 0 is the included title binding. Each handler sets the matching bit 0x1, 0x2 or 0x4.
        switch(localFieldId) {
            case 0 :
                return onChangeTitleView(fieldId);
            case 1 :
                return onChangeViewModelContent(fieldId);
            case 2 :
                return onChangeViewModelTitle(fieldId);
            default :
                return false;
        }
    }
    private boolean onChangeTitleView(int fieldId) {
        // Only field id 0 marks the binding dirty. Any other property id is ignored and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelContent(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock. Changes arriving while views are
            // being bound then set fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AboutUsViewModel viewModel = mViewModel;
        MutableLiveData<CharSequence> viewModelContent = null;
        MutableLiveData viewModelTitle = null;

        // 0x1e is every bit except 0x1, so a change reported only by the included binding fetches
        // nothing here.
        if ((dirtyFlags & 0x1eL) != 0L) {
            // 0x1a = 0x10 | 0x8 | 0x2. Example: a title-only change sets 0x4, and 0x4 & 0x1a = 0,
            // so the content LiveData is neither refetched nor rebound.
            if ((dirtyFlags & 0x1aL) != 0L) {
                if (viewModel != null) {
                    viewModelContent = viewModel.getContent();
                }
                // Observes the current content LiveData in slot 1. When there is no view model,
                // null is passed.
                updateLiveDataRegistration(1, viewModelContent);
            }
            if ((dirtyFlags & 0x1cL) != 0L) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                updateLiveDataRegistration(2, viewModelTitle);
            }
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            // bindText is given the LiveData object itself, not its current value.
            BindingAdapterKt.bindText(this.mboundView1, viewModelContent);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            // The title LiveData is passed to the included binding, which binds its own views from
            // it.
            this.mContainedBinding.setTitle(viewModelTitle);
        }
        // Runs after setTitle, so the included binding sees the new title in this same pass.
        executeBindingsOn(mContainedBinding);
    }
}
