/*
 * Binds a menu screen to a MenuViewModel: a header layout whose background tint, visibility, text
 * and badge come from LiveData; an insert-address bar shown from getCartEmpty and painted with the
 * AppSettings color; and end and start icons driven by getMinOrderReached. Each of the six
 * LiveData values is observed under its own local slot 0 to 5, and a change to one sets its bit
 * 0x1 to 0x20. A new view model sets 0x40 and invalidateAll sets 0x80. executeBindings re-reads
 * only the LiveData whose own bit or one of those two upper bits is set, then pushes the values
 * into the views through BindingAdapterKt. Two reusable click listeners either post an
 * address-selection intent for a result or call markLoaded.
 */
package com.ellenia.direto.databinding;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ellenia.direto.BR;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.extensions.CalendarExtensionsKt;
import com.ellenia.direto.model.entity.Cart;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.viewmodel.BaseViewModel;
import com.ellenia.marieMarieBakery.R;

import java.util.Calendar;

public class MenuFragmentBindingImpl extends MenuFragmentBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 8 to 17 are views found by id only; slots 0 to 7 hold the root frame, the two
        // coordinators, the header and insert-address views and the two icons.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading, 8);
        sViewsWithIds.put(R.id.alert, 9);
        sViewsWithIds.put(R.id.menuRecyclerView, 10);
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.insertAddressCircle, 13);
        sViewsWithIds.put(R.id.insertAddressIcon, 14);
        sViewsWithIds.put(R.id.insertAddressText, 15);
        sViewsWithIds.put(R.id.insertAddressAction, 16);
        sViewsWithIds.put(R.id.insertAddressClose, 17);
    }
    // views
    private final android.widget.FrameLayout frameRoot;
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;
    private final android.widget.ImageView iconEnd;
    private final android.widget.ImageView iconStart;
    // listeners
    private OnClickListenerImpl insertAddressListenerOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 insertAddressCloseAndroidViewViewOnClickListener;

    public MenuFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 slots, indices 0 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private MenuFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.view.View) bindings[9]
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            );
        // Clears the layout tags of every view that receives a binding, then tags the root with
        // this binding.
        this.contentCoordinator.setTag(null);
        this.headerLayout.setTag(null);
        this.headerText.setTag(null);
        this.insertAddressLayout.setTag(null);
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.coordinatorRoot.setTag(null);
        this.iconEnd = (android.widget.ImageView) bindings[5];
        this.iconEnd.setTag(null);
        this.iconStart = (android.widget.ImageView) bindings[6];
        this.iconStart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask in executeBindings, so all six LiveData values are
                // re-registered and both listeners rebuilt; it is also the only bit that loads the
                // app color.
                mDirtyFlags = 0x80L;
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
    public final void setViewModel(com.ellenia.direto.viewmodel.MenuViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 is in every 0xc0-based mask, so a new view model rebinds all LiveData and both
            // listeners, though not the app color.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.ellenia.direto.viewmodel.MenuViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the first argument of updateLiveDataRegistration: 0 footer text color, 1
        // cart empty, 2 minimum order reached, 3 footer text, 4 footer visible, 5 footer
        // background color.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBadge(fieldId);
            case 1 :
                return onChangeViewModelLoading(fieldId);
            case 2 :
                return onChangeViewModelEnabled(fieldId);
            case 3 :
                return onChangeViewModelTitle(fieldId);
            case 4 :
                return onChangeViewModelVisible(fieldId);
            case 5 :
                return onChangeViewModelTint(fieldId);
        }
        return false;
    }
    /**
     * Each handler turns its slot n into bit 1 << n, and only for field id 0; any other id returns
     * false, so no rebind is requested.
     */
    private boolean onChangeViewModelBadge(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTint(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock keeps bits set during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ellenia.direto.viewmodel.MenuViewModel viewModel = this.viewModel;
        long appColorDirty = 0x80L & dirtyFlags;
        // The color is read only on invalidate-all; otherwise it stays 0, and the background step
        // below uses the same test, so that 0 is never applied.
        int appColor = appColorDirty != 0 ? AppSettings.getInstance().getColor() : 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBadge = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnabled = null;
        OnClickListenerImpl insertAddressListener = null;
        OnClickListenerImpl1 closeListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTint = null;

        // Example: a change to the footer text LiveData sets only 0x8. 0x8 & 0xc8 is nonzero,
        // while 0xc1, 0xc2, 0xc4, 0xd0 and 0xe0 each give 0, so only the title is re-read and only
        // bindText runs below.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.badge
                    viewModelBadge = viewModel.getFooterTextColor();
                }
                // Registering null when there is no view model stops observing the previous view
                // model's LiveData under this slot.
                updateLiveDataRegistration(0, viewModelBadge);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getCartEmpty();
                }
                updateLiveDataRegistration(1, viewModelLoading);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // read viewModel.enabled
                    viewModelEnabled = viewModel.getMinOrderReached();
                }
                updateLiveDataRegistration(2, viewModelEnabled);
            }
            // Listeners are built only when a view model exists; otherwise both stay null and the
            // click handlers are cleared below. The cached instances are reused and pointed at the
            // current view model.
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                if (insertAddressListenerOnClickAndroidViewViewOnClickListener == null) {
                    insertAddressListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                insertAddressListenerOnClickAndroidViewViewOnClickListener.value = viewModel;
                insertAddressListener = insertAddressListenerOnClickAndroidViewViewOnClickListener;
                if (insertAddressCloseAndroidViewViewOnClickListener == null) {
                    insertAddressCloseAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                insertAddressCloseAndroidViewViewOnClickListener.value = viewModel;
                closeListener = insertAddressCloseAndroidViewViewOnClickListener;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getFooterText();
                }
                updateLiveDataRegistration(3, viewModelTitle);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.getFooterVisible();
                }
                updateLiveDataRegistration(4, viewModelVisible);
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tint
                    viewModelTint = viewModel.getFooterBackgroundColor();
                }
                updateLiveDataRegistration(5, viewModelTint);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xe0L) != 0) {
            // Each view update uses the same mask as the read that produced its value, so a null
            // value is applied only when that value was actually re-read.
            com.ellenia.direto.utils.BindingAdapterKt.bindBackgroundTint(this.headerLayout, viewModelTint);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.headerLayout, viewModelVisible);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindText(this.headerText, viewModelTitle);
        }
        // The same header text gets both text and badge, each driven by its own bit.
        if ((dirtyFlags & 0xc1L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindBadge(this.headerText, viewModelBadge);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.insertAddressLayout, viewModelLoading);
        }
        if (appColorDirty != 0) {
            // The color int is turned into a drawable for the background.
            ViewBindingAdapter.setBackground(this.insertAddressLayout, Converters.convertColorToDrawable(appColor));
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // Tapping the insert-address bar starts address selection; tapping the end icon calls
            // markLoaded.
            this.insertAddressLayout.setOnClickListener(insertAddressListener);
            this.iconEnd.setOnClickListener(closeListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // One LiveData drives both icons, through bindVisibility on the end icon and
            // bindHidden on the start icon.
            com.ellenia.direto.utils.BindingAdapterKt.bindVisibility(this.iconEnd, viewModelEnabled);
            com.ellenia.direto.utils.BindingAdapterKt.bindHidden(this.iconStart, viewModelEnabled);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Filled in by executeBindings before the listener is attached.
         */
        com.ellenia.direto.viewmodel.MenuViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            com.ellenia.direto.viewmodel.MenuViewModel viewModel = this.value;
            // Reads the cart currently held by the view model's cart LiveData; it may be null.
            Cart cart = (Cart) viewModel.get_cartLiveData().getValue();
            Calendar calendar;
            String scheduledDate;
            // The scheduled time is passed as a server date string only when both the cart and its
            // scheduled time exist; otherwise null is passed.
            if (cart != null && (calendar = cart.getScheduledTime()) != null) {
                scheduledDate = CalendarExtensionsKt.toServerDate(calendar);
            } else {
                scheduledDate = null;
            }
            IntentsFactory factory = IntentsFactory.INSTANCE;
            Intent intent = factory.createAddressSelectionIntent((Context) BaseViewModel.Companion.getApp(), scheduledDate, "insert_address_bottom_sheet");
            // Hands the intent to observers of getIntentForResultEvent with request code 102 and a
            // null third argument; this listener does not start the intent itself.
            viewModel.getIntentForResultEvent().setValue(new BaseViewModel.IntentForResult(intent, 102, null));
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        com.ellenia.direto.viewmodel.MenuViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Set by executeBindings before the listener is attached to the end icon.
            this.value.markLoaded();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.badge
        flag 1 (0x2L): viewModel.loading
        flag 2 (0x4L): viewModel.enabled
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.visible
        flag 5 (0x20L): viewModel.tint
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all, AppSettings color
    flag mapping end*/
}
