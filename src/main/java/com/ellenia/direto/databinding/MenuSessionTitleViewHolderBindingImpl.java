/*
 * Binds a menu section header: titleView shows the view model's title LiveData, observed in slot
 * 0. Bit 0x1 (title changed), bit 0x2 (new view model) and bit 0x4 (full rebind) all lead to the
 * same work. Whenever any bit is set, executeBindings re-reads the title, re-registers it and
 * shows it again.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel;
import com.ellenia.marieMarieBakery.R;

public class MenuSessionTitleViewHolderBindingImpl extends MenuSessionTitleViewHolderBinding  {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIndexMap;
    static {
        includedLayouts = null;
        viewIndexMap = new SparseIntArray();
        // categoryContent is located by its id into slot 2.
        viewIndexMap.put(R.id.categoryContent, 2);
    }

    /**
     * The root view from slot 0, kept so its tag can be cleared.
     */
    private final FrameLayout frameLayout;
    private long dirtyFlags = -1L;

    public MenuSessionTitleViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root FrameLayout, titleView and categoryContent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIndexMap));
    }
    private MenuSessionTitleViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[1]
            );
        this.titleView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(MenuSessionTitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MenuSessionTitleViewModel) variable);
            return true;
        }
        return false;
    }

    // Called when an observed LiveData changes; localFieldId is its registration slot.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle(fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the title as dirty.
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

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MenuSessionTitleViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;

        // 0x7 is every bit, so there is no partial path: a title change alone still calls
        // viewModel.getTitle() again.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // With a null view model, null is registered and bindText receives null.
                    updateLiveDataRegistration(0, viewModelTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapterKt.bindText(this.titleView, viewModelTitle);
        }
    }

}
