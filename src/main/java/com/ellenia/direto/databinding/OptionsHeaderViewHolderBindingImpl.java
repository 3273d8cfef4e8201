/*
 * Fills an options header's title, flavors and ingredients texts from an OptionsHeaderViewModel,
 * and shows or hides the flavors text. Live data changes and setViewModel set bits in dirtyFlags
 * and request a rebind. The bits are 0x1 title, 0x2 flavors, 0x4 flavorsVisible, 0x8 ingredients,
 * 0x10 view model and 0x20 full refresh. executeBindings consumes the bits and re-reads,
 * re-registers and applies only what changed.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.marieMarieBakery.R;

public class OptionsHeaderViewHolderBindingImpl extends OptionsHeaderViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 8 are views found by id only; slot 0 is the root and slots 1 to 3 are the three
     * text views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineTop, 4);
        sViewsWithIds.put(R.id.guidelineBottom, 5);
        sViewsWithIds.put(R.id.guidelineLeft, 6);
        sViewsWithIds.put(R.id.guidelineRight, 7);
        sViewsWithIds.put(R.id.description, 8);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;
    public OptionsHeaderViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots cover index 8, the highest one used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private OptionsHeaderViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.titleView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ingredientsView.setTag(null);
        this.flavorsView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 on its own matches every per-field mask in executeBindings, so exactly one
                // full pass follows.
                dirtyFlags = 0x20L;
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
    public void setViewModel(com.ellenia.direto.viewmodel.OptionsHeaderViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.ellenia.direto.viewmodel.OptionsHeaderViewModel) variable);
            return true;
        }
        return false;
    }

    // Flags the changed live data so the next binding pass refreshes it.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers match the slots used with updateLiveDataRegistration: 0 title, 1 flavors, 2
        // flavorsVisible, 3 ingredients.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle(fieldId);
            case 1 :
                return onChangeViewModelFlavors(fieldId);
            case 2 :
                return onChangeViewModelFlavorsVisible(fieldId);
            case 3 :
                return onChangeViewModelIngredients(fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the title bit; any other id returns false without marking. The next
     * three methods do the same for bits 0x2, 0x4 and 0x8.
     */
    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlavors(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlavorsVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIngredients(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving mid-pass sets a
        // new bit and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.ellenia.direto.viewmodel.OptionsHeaderViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelFlavorsVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelIngredients = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFlavors = null;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelTitle = null;

        // each live data is re-read only when its own flag or the view model flag is dirty
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a title change alone leaves dirtyFlags at 0x1. 0x1 & 0x31 is non-zero,
            // while 0x1 & 0x32, 0x34 and 0x38 are all 0, so only the title is re-read and rebound.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(0, viewModelTitle);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flavors
                        viewModelFlavors = viewModel.getFlavors();
                    }
                    updateLiveDataRegistration(1, viewModelFlavors);
            }
            // flavorsVisible has its own slot and bit, so flipping it re-runs only the visibility
            // bind and leaves the flavors text as it was.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flavorsVisible
                        viewModelFlavorsVisible = viewModel.getShowFlavors();
                    }
                    updateLiveDataRegistration(2, viewModelFlavorsVisible);
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ingredients
                        viewModelIngredients = viewModel.getIngredients();
                    }
                    updateLiveDataRegistration(3, viewModelIngredients);
            }
        }
        // The title live data holds a CharSequence, while the other texts in this header are
        // Strings.
        if ((dirtyFlags & 0x31L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.titleView, viewModelTitle);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // flavorsView gets its visibility from flavorsVisible and its text from
            // flavors, so two different flags feed one view.
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.flavorsView, viewModelFlavorsVisible);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.ingredientsView, viewModelIngredients);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // flavorsView gets its text from this pass; its visibility is set above.
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.flavorsView, viewModelFlavors);
        }
    }
}
