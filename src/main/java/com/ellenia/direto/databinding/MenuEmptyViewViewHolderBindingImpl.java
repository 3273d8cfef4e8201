/*
 * Binds an empty-results row: a reset text colored from AppSettings, plus a click handler that
 * resets the search when the row's view model has a SearchMenuViewModel as its parent.
 * setViewModel sets bit 0x1 and invalidateAll sets bit 0x2, each followed by a rebind request.
 * executeBindings reads the color only on bit 0x2 and rebuilds the click listener on either bit,
 * reusing one OnClickListenerImpl whose value field is pointed at the current view model.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import com.ellenia.direto.BR;
import com.ellenia.direto.viewmodel.SearchMenuViewModel;
import com.ellenia.marieMarieBakery.R;

public class MenuEmptyViewViewHolderBindingImpl extends MenuEmptyViewViewHolderBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the guideline and the no-result text need id lookups; slot 0 is the root layout and
        // slot 1 the reset text.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 2);
        sViewsWithIds.put(R.id.noResultText, 3);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private OnClickListenerImpl mViewModelResetAndSearchAndroidViewViewOnClickListener;

    public MenuEmptyViewViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MenuEmptyViewViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.resetSearchText.setTag(null);
        setRootTag(root);
        // The invalidate-all bit makes the first pass set both the text color and the click
        // listener.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone covers the color and, through the 0x3 mask, the listener as well.
                mDirtyFlags = 0x2L;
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
    public final void setViewModel(com.ellenia.direto.viewmodel.MenuEmptyViewViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 passes only the 0x3 mask, so the listener is rebuilt but the color is not
            // re-read.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Keeps its 0 default when bit 0x2 is clear; in that case the color step below is skipped,
        // so the 0 is never applied.
        int colorViewModelColor = 0;
        com.ellenia.direto.viewmodel.MenuEmptyViewViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener androidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With no view model the listener stays null, and the 0x3 step below sets a null
                // click listener, removing any earlier one.
                if (viewModel != null) {
                    // One listener object is kept across rebinds; only its value field changes.
                    OnClickListenerImpl listener = mViewModelResetAndSearchAndroidViewViewOnClickListener;
                    if (listener == null) {
                        listener = new OnClickListenerImpl();
                        mViewModelResetAndSearchAndroidViewViewOnClickListener = listener;
                    }
                    listener.value = viewModel;
                    androidViewViewOnClickListener = listener;
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {
                // read com.ellenia.direto.utils.AppSettings.getInstance().color
                colorViewModelColor = com.ellenia.direto.utils.AppSettings.getInstance().getColor();
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            this.resetSearchText.setTextColor(colorViewModelColor);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.resetSearchText.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.ellenia.direto.viewmodel.MenuEmptyViewViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is registered for LiveData observation, so there are no field changes to
        // handle.
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Filled in by executeBindings before the listener is attached to the view.
         */
        com.ellenia.direto.viewmodel.MenuEmptyViewViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            com.ellenia.direto.viewmodel.MenuEmptyViewViewModel viewModel = this.value;
            // only a search screen can be reset to an empty query
            if (viewModel.parentViewModel instanceof SearchMenuViewModel) {
                SearchMenuViewModel searchMenuViewModel = (SearchMenuViewModel) viewModel.parentViewModel;
                // setValue on the main thread notifies active observers at once, so they see the
                // reset flag before the empty search starts.
                searchMenuViewModel.searchReset.setValue(Boolean.TRUE);
                searchMenuViewModel.search("");
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all, AppSettings color
    flag mapping end*/
}
