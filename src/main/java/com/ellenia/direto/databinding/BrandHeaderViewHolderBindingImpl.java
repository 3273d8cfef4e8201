/*
 * Binds the brand header row to a BrandHeaderViewModel. Nine LiveData values drive the header's
 * text, title color and the visibility of the logo, user icon, address panel and provide-address
 * prompt. Three reusable click listeners pass taps on the store, address and refresh views to the
 * view model's BrandViewModel. Bits 0x1 to 0x100 match the LiveData slots 0 to 8, 0x200 marks a
 * new view model and 0x400 a full invalidation. executeBindings takes and clears the mask under
 * the lock, re-observes and rebinds only the LiveData whose bit, or 0x200 or 0x400, is set, and
 * applies the AppSettings brand color only on a full invalidation.
 */
package com.ellenia.direto.databinding;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel;
import com.ellenia.direto.model.entity.Brand;
import com.ellenia.direto.model.entity.BrandSetting;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.BaseViewModel;
import com.ellenia.direto.viewmodel.BrandViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;
import com.ellenia.marieMarieBakery.R;

public class BrandHeaderViewHolderBindingImpl extends BrandHeaderViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 13 to 19 are found by id only. Slots 1 to 12 are the views that receive bound
        // values or listeners.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loginIcon, 13);
        sViewsWithIds.put(R.id.headerBackground, 14);
        sViewsWithIds.put(R.id.guideline, 15);
        sViewsWithIds.put(R.id.roundedCorner, 16);
        sViewsWithIds.put(R.id.weNeedYourAddress, 17);
        sViewsWithIds.put(R.id.icon, 18);
        sViewsWithIds.put(R.id.already_have_registered_address, 19);
    }
    // listeners
    private OnClickListenerImpl1 mRRAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mRRRAndroidViewViewOnClickListener;
    private OnClickListenerImpl mRAndroidViewViewOnClickListener;
    /**
     * Bits 0x1 to 0x100 map to LiveData slots 0 to 8, 0x200 to the view model and 0x400 to
     * invalidateAll. It starts as -1 until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;
    private final ConstraintLayout mboundView10;
    private final TextView mboundView11;
    private final TextView mboundView12;
    private final TextView mboundView2;

    public BrandHeaderViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twenty slots: 0 the root, 1 to 12 bound views, 13 to 19 the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private BrandHeaderViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts must follow the parent constructor's parameter order. Slot numbers here do
        // not run in sequence, so adding or removing a view means updating both this list and the
        // parent.
        super(bindingComponent, root
            , (TextView) bindings[19]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (Guideline) bindings[15]
            , (ImageView) bindings[14]
            , (ImageView) bindings[18]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[3]
            , (ImageView) bindings[13]
            , (ImageView) bindings[4]
            , (View) bindings[16]
            , (Button) bindings[9]
            , (RoundCornersImageView) bindings[6]
            , (TextView) bindings[17]
            );
        this.brandName.setTag(null);
        this.brandDescription.setTag(null);
        this.brandTitle.setTag(null);
        this.chooseStore.setTag(null);
        this.logo.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (ConstraintLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.provideYourAddress.setTag(null);
        this.refreshData.setTag(null);
        this.user.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x400 is in every mask from 0x601 to 0x700, so a full invalidation refetches all
                // nine LiveData, rebinds the listeners and also applies the brand colors.
                mDirtyFlags = 0x400L;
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
    public final void setViewModel(BrandHeaderViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x200 is in every per-field mask but not in the 0x400-only color block. A new view
            // model re-observes all LiveData and retargets the listeners, but does not reapply the
            // brand color.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((BrandHeaderViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id is the slot passed to updateLiveDataRegistration, and its handler ORs in
        // bit 1 << id. For example, id 5 (title color) sets 0x20 and only the 0x620 block then
        // rebinds.
        switch(localFieldId) {
            case 0 :
                return onChangeViewModelDescription(fieldId);
            case 1 :
                return onChangeViewModelShowUser(fieldId);
            case 2 :
                return onChangeViewModelShowAddressPanel(fieldId);
            case 3 :
                return onChangeViewModelShowProvideAddress(fieldId);
            case 4 :
                return onChangeViewModelName(fieldId);
            case 5 :
                return onChangeViewModelTitleColor(fieldId);
            case 6 :
                return onChangeViewModelShowLogo(fieldId);
            case 7 :
                return onChangeViewModelAddressText(fieldId);
            case 8 :
                return onChangeViewModelTitle(fieldId);
            default :
                return false;
        }
    }
    private boolean onChangeViewModelDescription(int fieldId) {
        // Only field id 0 counts as a change. Every handler below follows the same rule with its
        // own bit.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelShowUser(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelShowAddressPanel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelShowProvideAddress(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTitleColor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelShowLogo(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelAddressText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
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
        BrandHeaderViewModel viewModel = mViewModel;
        // set only by invalidateAll(): the static colors are applied once
        long invalidatedAll = dirtyFlags & 0x400L;
        // Read from AppSettings only when the pass is a full invalidation. Otherwise it is 0 and
        // is not used.
        int brandColor;
        if (invalidatedAll != 0L) {
            brandColor = AppSettings.getInstance().getColor();
        } else {
            brandColor = 0;
        }
        MutableLiveData<String> viewModelDescription;
        MutableLiveData<Boolean> viewModelShowAddressPanel;
        OnClickListenerImpl storesListener;
        OnClickListenerImpl1 addressListener;
        OnClickListenerImpl2 refreshListener;
        MutableLiveData<String> viewModelTitle;
        MutableLiveData<Boolean> viewModelShowUser;
        MutableLiveData<Boolean> viewModelShowProvideAddress;
        MutableLiveData<String> viewModelName;
        MutableLiveData<Boolean> viewModelShowLogo;
        MutableLiveData<Integer> viewModelTitleColor;
        MutableLiveData<String> viewModelAddressText;

        // 0x7ff covers every bit. When none is set, the else branch nulls all locals and the
        // per-view checks below skip them.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            // 0x601 = full | view model | description bit. Example: a name-only change (0x10)
            // gives 0x10 & 0x601 = 0, so description is neither refetched nor rebound.
            if ((dirtyFlags & 0x601L) != 0L) {
                if (viewModel != null) {
                    viewModelDescription = viewModel.getDescription();
                } else {
                    viewModelDescription = null;
                }
                // Observes the current description LiveData in slot 0. Null is passed when there
                // is no view model. The other eight blocks do the same for slots 1 to 8.
                updateLiveDataRegistration(0, viewModelDescription);
            } else {
                viewModelDescription = null;
            }
            if ((dirtyFlags & 0x602L) != 0L) {
                if (viewModel != null) {
                    viewModelShowUser = viewModel.getLoggedInVisible();
                } else {
                    viewModelShowUser = null;
                }
                updateLiveDataRegistration(1, viewModelShowUser);
            } else {
                viewModelShowUser = null;
            }
            if ((dirtyFlags & 0x604L) != 0L) {
                if (viewModel != null) {
                    viewModelShowAddressPanel = viewModel.getShowAddressPanel();
                } else {
                    viewModelShowAddressPanel = null;
                }
                updateLiveDataRegistration(2, viewModelShowAddressPanel);
            } else {
                viewModelShowAddressPanel = null;
            }
            // Listeners are prepared only for a new view model or a full invalidation, and only
            // when a view model exists. With a null view model all three stay null and the taps
            // are cleared below.
            if ((dirtyFlags & 0x600L) != 0L && viewModel != null) {
                storesListener = mRAndroidViewViewOnClickListener;
                if (storesListener == null) {
                    storesListener = new OnClickListenerImpl();
                    mRAndroidViewViewOnClickListener = storesListener;
                }
                // The view model is written into the cached listener before it is attached, so
                // onClick always reads the current view model.
                storesListener.value = viewModel;
                if (viewModel == null) {
                    storesListener = null;
                }
                addressListener = mRRAndroidViewViewOnClickListener;
                if (addressListener == null) {
                    addressListener = new OnClickListenerImpl1();
                    mRRAndroidViewViewOnClickListener = addressListener;
                }
                addressListener.value = viewModel;
                if (viewModel == null) {
                    addressListener = null;
                }
                refreshListener = mRRRAndroidViewViewOnClickListener;
                if (refreshListener == null) {
                    refreshListener = new OnClickListenerImpl2();
                    mRRRAndroidViewViewOnClickListener = refreshListener;
                }
                refreshListener.value = viewModel;
                if (viewModel == null) {
                    refreshListener = null;
                }
            } else {
                storesListener = null;
                addressListener = null;
                refreshListener = null;
            }
            if ((dirtyFlags & 0x608L) != 0L) {
                if (viewModel != null) {
                    viewModelShowProvideAddress = viewModel.getShowProvideAddress();
                } else {
                    viewModelShowProvideAddress = null;
                }
                updateLiveDataRegistration(3, viewModelShowProvideAddress);
            } else {
                viewModelShowProvideAddress = null;
            }
            if ((dirtyFlags & 0x610L) != 0L) {
                if (viewModel != null) {
                    viewModelName = viewModel.getName();
                } else {
                    viewModelName = null;
                }
                updateLiveDataRegistration(4, viewModelName);
            } else {
                viewModelName = null;
            }
            if ((dirtyFlags & 0x620L) != 0L) {
                if (viewModel != null) {
                    viewModelTitleColor = viewModel.getTitleColor();
                } else {
                    viewModelTitleColor = null;
                }
                updateLiveDataRegistration(5, viewModelTitleColor);
            } else {
                viewModelTitleColor = null;
            }
            if ((dirtyFlags & 0x640L) != 0L) {
                if (viewModel != null) {
                    viewModelShowLogo = viewModel.getLogoVisible();
                } else {
                    viewModelShowLogo = null;
                }
                updateLiveDataRegistration(6, viewModelShowLogo);
            } else {
                viewModelShowLogo = null;
            }
            if ((dirtyFlags & 0x680L) != 0L) {
                if (viewModel != null) {
                    viewModelAddressText = viewModel.getAddressText();
                } else {
                    viewModelAddressText = null;
                }
                updateLiveDataRegistration(7, viewModelAddressText);
            } else {
                viewModelAddressText = null;
            }
            if ((dirtyFlags & 0x700L) != 0L) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                updateLiveDataRegistration(8, viewModelTitle);
            } else {
                viewModelTitle = null;
            }
        } else {
            viewModelName = null;
            viewModelTitle = null;
            viewModelTitleColor = null;
            viewModelShowLogo = null;
            viewModelDescription = null;
            viewModelShowAddressPanel = null;
            storesListener = null;
            addressListener = null;
            refreshListener = null;
            viewModelAddressText = null;
            viewModelShowProvideAddress = null;
            viewModelShowUser = null;
        }
        if ((dirtyFlags & 0x610L) != 0L) {
            BindingAdapterKt.bindHtmlText(this.brandName, viewModelName);
        }
        if ((dirtyFlags & 0x601L) != 0L) {
            BindingAdapterKt.bindText(this.brandDescription, viewModelDescription);
        }
        if ((dirtyFlags & 0x700L) != 0L) {
            BindingAdapterKt.bindText(this.brandTitle, viewModelTitle);
        }
        if ((dirtyFlags & 0x620L) != 0L) {
            BindingAdapterKt.bindTextColor(this.brandTitle, viewModelTitleColor);
        }
        // Applied only on full invalidation. The choose-store background is the white color
        // resource, while the text color, refresh tint and logo tint all use the AppSettings
        // color.
        if (invalidatedAll != 0L) {
            BindingAdapterKt.bindBackgroundColor(this.chooseStore, getColorFromResource(this.chooseStore, R.color.white));
            this.mboundView12.setTextColor(brandColor);
            BindingAdapterKt.bindBackgroundTint(this.refreshData, brandColor);
            // setImageTintList needs API 21. On older devices the logo keeps its untinted image.
            if(getBuildSdkInt() >= 21) {
                this.logo.setImageTintList(Converters.convertColorToColorStateList(brandColor));
            }
        }
        // chooseStore and mboundView11 share the address listener, mboundView12 gets the stores
        // listener and refreshData gets the refresh listener.
        if ((dirtyFlags & 0x600L) != 0L) {
            this.chooseStore.setOnClickListener(addressListener);
            this.mboundView11.setOnClickListener(addressListener);
            this.mboundView12.setOnClickListener(storesListener);
            this.refreshData.setOnClickListener(refreshListener);
        }
        if ((dirtyFlags & 0x640L) != 0L) {
            BindingAdapterKt.bindVisibility(this.logo, viewModelShowLogo);
        }
        if ((dirtyFlags & 0x604L) != 0L) {
            // The whole address panel container shows or hides as one from this LiveData.
            BindingAdapterKt.bindVisibility(this.mboundView10, viewModelShowAddressPanel);
        }
        if ((dirtyFlags & 0x680L) != 0L) {
            BindingAdapterKt.bindText(this.mboundView2, viewModelAddressText);
        }
        if ((dirtyFlags & 0x608L) != 0L) {
            BindingAdapterKt.bindVisibility(this.provideYourAddress, viewModelShowProvideAddress);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
            BindingAdapterKt.bindVisibility(this.user, viewModelShowUser);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        /**
         * Set by executeBindings before the listener is attached to any view.
         */
        BrandHeaderViewModel value;

        @Override
        public void onClick(View view) {
            // Asks the brand view model to refresh, and does nothing when there is none.
            BrandViewModel brandViewModel = value.getBrandViewModel();
            if (brandViewModel != null) {
                brandViewModel.refresh();
            }
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        BrandHeaderViewModel value;

        @Override
        public void onClick(View view) {
            BrandHeaderViewModel viewModel = this.value;
            // With no address yet, the tap starts the address flow. Otherwise it only signals
            // addressClicked to whoever observes it.
            if (viewModel.getAddress() == null) {
                BrandViewModel brandViewModel = viewModel.getBrandViewModel();
                if (brandViewModel != null) {
                    Brand brand = brandViewModel.getBrand();
                    if (brand != null) {
                        BrandSetting brandSetting = brand.getBrandSetting();
                        if (brandSetting != null) {
                            // The brand's primary color is copied into AppSettings before the
                            // address screen opens, and only when both the brand and its setting
                            // exist.
                            int color = brandSetting.getPrimaryColor();
                            AppSettings.Companion companion = AppSettings.Companion;
                            AppSettings.Companion.getInstance().setColor(color);
                        }
                    }
                    IntentsFactory intentsFactory = IntentsFactory.INSTANCE;
                    Intent intent = intentsFactory.createAddressIntentWithFlag((Context) BaseViewModel.Companion.getApp(), false, "brand");
                    // The address intent is handed to the brand view model's intent event, paired
                    // with 5005 and null, instead of being started from here.
                    brandViewModel.getIntentForResultEvent().setValue(new BaseViewModel.IntentForResult(intent, 5005, null));
                }
                // Returning here keeps addressClicked unchanged while the address flow is being
                // started.
                return;
            }
            viewModel.getAddressClicked().setValue(Boolean.TRUE);
        }
    }
    public static class OnClickListenerImpl implements View.OnClickListener {
        BrandHeaderViewModel value;

        @Override
        public void onClick(View view) {
            BrandHeaderViewModel viewModel = this.value;
            // Calls showNearbyStores, then separately sets showNearbyStoresEvent to true. Each
            // step is skipped if there is no brand view model or no event.
            BrandViewModel brandViewModel = viewModel.getBrandViewModel();
            if (brandViewModel != null) {
                brandViewModel.showNearbyStores();
            }
            BrandViewModel currentBrandViewModel = viewModel.getBrandViewModel();
            if (currentBrandViewModel != null) {
                MutableLiveData<Boolean> showNearbyStoresEvent = currentBrandViewModel.getShowNearbyStoresEvent();
                if (showNearbyStoresEvent != null) {
                    showNearbyStoresEvent.setValue(Boolean.TRUE);
                }
            }
        }
    }
}
