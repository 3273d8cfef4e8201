/*
 * Binds the address map screen to an AddressMapViewModel. The confirm button gets the view model's
 * click listener, and the progress bar and dim overlay take their visibility from the view model's
 * zoomLevel LiveData. Bits: 0x1 zoomLevel changed, 0x2 view model replaced, 0x4 full invalidation.
 * setViewModel and the LiveData callback set bits. executeBindings takes and clears them under the
 * lock, re-observes zoomLevel in slot 0 and updates only the affected views.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.AddressMapViewModel;
import com.ellenia.marieMarieBakery.R;

public class AddressMapFragmentBindingImpl extends AddressMapFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // toolbar, map and pin are looked up by id into slots 4 to 6. Slots 1 to 3 hold confirm,
        // mapDim and indeterminateBar, which get bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.map, 5);
        sViewsWithIds.put(R.id.pin, 6);
    }
    /**
     * Starts at -1 so the binding is pending until invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout mboundView0;

    public AddressMapFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 root, 1 confirm, 2 mapDim, 3 indeterminateBar, 4 toolbar, 5 map, 6 pin.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AddressMapFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatButton) bindings[1]
            , (ProgressBar) bindings[3]
            , (View) bindings[2]
            , (FrameLayout) bindings[5]
            , (ImageView) bindings[6]
            , (Toolbar) bindings[4]
            );
        this.confirm.setTag(null);
        this.indeterminateBar.setTag(null);
        this.mapDim.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks used later (0x7 and 0x6), so a full invalidation
                // rebinds the listener and both visibilities.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void setViewModel(AddressMapViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x2 is also in both 0x7 and 0x6, so a new view model re-observes zoomLevel and
            // replaces the confirm listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((AddressMapViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the zoomLevel LiveData registered in executeBindings, is tracked.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelZoomLevel(fieldId);
    }
    private boolean onChangeViewModelZoomLevel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AddressMapViewModel viewModel = mViewModel;
        // 0x7 means any bit is set. Example: a zoom change alone is 0x1, so 0x1 & 0x7 is non-zero
        // and zoomLevel is re-observed and rebound, but 0x1 & 0x6 = 0 and the listener is left
        // alone.
        long zoomLevelDirty = dirtyFlags & 0x7L;
        View.OnClickListener viewModelConfirmClickListener = null;
        MutableLiveData<Integer> viewModelZoomLevel;

        if (zoomLevelDirty != 0L) {
            if (viewModel != null) {
                viewModelZoomLevel = viewModel.getZoomLevel();
            } else {
                viewModelZoomLevel = null;
            }
            // When the view model is null, slot 0 gets null and zoomLevel is no longer observed.
            updateLiveDataRegistration(0, viewModelZoomLevel);
            // The listener is read only for a new view model or a full invalidation, and only when
            // a view model exists. Otherwise it stays null and the confirm button's listener is
            // cleared below.
            if ((dirtyFlags & 0x6L) != 0L && viewModel != null) {
                viewModelConfirmClickListener = viewModel.getConfirmClickListener();
            }
        } else {
            viewModelZoomLevel = null;
        }
        if ((dirtyFlags & 0x6L) != 0L) {
            this.confirm.setOnClickListener(viewModelConfirmClickListener);
        }
        if (zoomLevelDirty != 0L) {
            // Both views are driven by the same Integer LiveData through bindVisibility, so they
            // show and hide together.
            BindingAdapterKt.bindVisibility(this.indeterminateBar, viewModelZoomLevel);
            BindingAdapterKt.bindVisibility(this.mapDim, viewModelZoomLevel);
        }
    }
}
