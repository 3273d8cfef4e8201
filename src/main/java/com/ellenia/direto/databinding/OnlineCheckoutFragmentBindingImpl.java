/*
 * Holds references to the online checkout screen's views without binding any data to them. The
 * title, description, cardLoading, safePlace and lockIcon views are located by id into slots 1 to
 * 5, and slot 0 is the root layout. The view model is stored but never read and no LiveData is
 * observed, so dirtyFlags only records that the first bind is pending.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.BR;
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel;

import com.ellenia.marieMarieBakery.R;

public class OnlineCheckoutFragmentBindingImpl extends OnlineCheckoutFragmentBinding  {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIndexMap;
    static {
        includedLayouts = null;
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.title, 1);
        viewIndexMap.put(com.ellenia.marieMarieBakery.R.id.description, 2);
        viewIndexMap.put(com.ellenia.marieMarieBakery.R.id.cardLoading, 3);
        viewIndexMap.put(com.ellenia.marieMarieBakery.R.id.safePlace, 4);
        viewIndexMap.put(com.ellenia.marieMarieBakery.R.id.lockIcon, 5);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public OnlineCheckoutFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root layout and the five views listed in viewIndexMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIndexMap));
    }
    private OnlineCheckoutFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass parameter order, not slot order: cardLoading (3),
        // description (2), lockIcon (5), safePlace (4), title (1).
        super(bindingComponent, root
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever used; it keeps hasPendingBindings true until the first
                // executeBindings.
                dirtyFlags = 0x2L;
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

    // The layout binds nothing from the view model, so no rebind is requested.
    @Override
    public final void setViewModel(OnlineCheckoutViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((OnlineCheckoutViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData is ever registered, so no change is ever reported.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // There is nothing to push into the views; clearing the flags is the whole bind.
            dirtyFlags = 0;
        }
    }

}
