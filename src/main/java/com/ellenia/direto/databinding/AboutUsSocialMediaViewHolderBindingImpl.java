/*
 * Keeps the social media card in step with its view model. setViewModel and LiveData change
 * callbacks set bits in mDirtyFlags and request a rebind, and executeBindings later takes and
 * clears those bits. It then re-subscribes each LiveData and updates only the views whose bits are
 * set: the header text follows toolbarTitle and each button's visibility follows its has flag. All
 * three buttons share one OnClickListenerImpl that holds the current view model and picks the
 * address by the tapped view's id.
 */
package com.ellenia.direto.databinding;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.extensions.ViewExtensionsKt;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel;
import com.ellenia.marieMarieBakery.R;

/**
 * Binds the social media card of the about-us page: a button for each of Facebook, Instagram
 * and the website that the store has, opening its address.
 */
public class AboutUsSocialMediaViewHolderBindingImpl extends AboutUsSocialMediaViewHolderBinding {

    /**
     * Both null: the layout has no included layouts and no views found only by id, so every bound
     * view comes from the tags read by mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    // The listener is kept and only its view model is swapped on a rebind.
    private OnClickListenerImpl mViewModelClickListener;
    /**
     * Bits: 0x1 toolbarTitle, 0x2 hasFacebook, 0x4 hasInstagram, 0x8 hasWebsite, 0x10 the viewModel,
     * 0x20 a full rebind. Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects the 5 tagged views into an array: index 0 is the root layout, 1 the
     * header text, and 2 to 4 the Facebook, Instagram and website buttons.
     */
    public AboutUsSocialMediaViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AboutUsSocialMediaViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Button) bindings[2]
            , (TextView) bindings[1]
            , (Button) bindings[3]
            , (Button) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags mapBindings used to find each view, now that the views are held in
        // fields.
        this.mboundView0.setTag(null);
        this.headerText.setTag(null);
        this.facebookButton.setTag(null);
        this.instagramButton.setTag(null);
        this.websiteButton.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the single full-rebind bit and schedules the
        // first pass, which binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x20 alone is enough because every mask in executeBindings
        // includes it.
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only viewModel is a variable of this layout; any other id returns false so the caller
        // knows it was not taken.
        if (BR.viewModel == variableId) {
            setViewModel((AboutUsSocialMediaViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AboutUsSocialMediaViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x10 is in every mask of executeBindings, so a new view model re-reads all four
            // LiveData and re-attaches the listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids are the ones passed to updateLiveDataRegistration in
        // executeBindings: 0 title, 1 Facebook, 2 Instagram, 3 website; returning true asks for a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelToolbarTitle(fieldId);
            case 1 :
                return onChangeViewModelHasFacebook(fieldId);
            case 2 :
                return onChangeViewModelHasInstagram(fieldId);
            case 3 :
                return onChangeViewModelHasWebsite(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(int fieldId) {
        // Only BR._all marks the title dirty; the bit set is 0x1, which among the masks in
        // executeBindings matches only 0x31, so only the header is rebound.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasFacebook(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasInstagram(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasWebsite(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change arriving mid-pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AboutUsSocialMediaViewModel viewModel = this.mViewModel;

        // viewModel.toolbarTitle
        if ((dirtyFlags & 0x31L) != 0) {
            MutableLiveData<String> viewModelToolbarTitle = null;
            if (viewModel != null) {
                viewModelToolbarTitle = viewModel.getToolbarTitle();
            }
            // Moves the observer for local field 0 to the current LiveData, or drops it when the
            // view model is null, so a replaced view model stops triggering rebinds.
            updateLiveDataRegistration(0, viewModelToolbarTitle);
            BindingAdapterKt.bindText(this.headerText, viewModelToolbarTitle);
        }

        // viewModel.hasFacebook
        if ((dirtyFlags & 0x32L) != 0) {
            MutableLiveData<Boolean> viewModelHasFacebook = null;
            if (viewModel != null) {
                viewModelHasFacebook = viewModel.getHasFacebook();
            }
            updateLiveDataRegistration(1, viewModelHasFacebook);
            // Each has flag works like the title: its own bit plus 0x30, so a change to one flag
            // leaves the other buttons untouched.
            BindingAdapterKt.bindVisibility(this.facebookButton, viewModelHasFacebook);
        }

        // viewModel.hasInstagram
        if ((dirtyFlags & 0x34L) != 0) {
            MutableLiveData<Boolean> viewModelHasInstagram = null;
            if (viewModel != null) {
                viewModelHasInstagram = viewModel.getHasInstagram();
            }
            updateLiveDataRegistration(2, viewModelHasInstagram);
            BindingAdapterKt.bindVisibility(this.instagramButton, viewModelHasInstagram);
        }

        // viewModel.hasWebsite
        if ((dirtyFlags & 0x38L) != 0) {
            MutableLiveData<Boolean> viewModelHasWebsite = null;
            if (viewModel != null) {
                viewModelHasWebsite = viewModel.getHasWebsite();
            }
            updateLiveDataRegistration(3, viewModelHasWebsite);
            BindingAdapterKt.bindVisibility(this.websiteButton, viewModelHasWebsite);
        }

        // 0x30 holds only the view model and full-rebind bits, since the listener depends on the
        // view model alone and not on any LiveData value.
        if ((dirtyFlags & 0x30L) != 0) {
            OnClickListenerImpl viewModelClickListener = null;
            if (viewModel != null) {
                // Created once and reused; setValue returns the same instance carrying the new
                // view model.
                if (mViewModelClickListener == null) {
                    mViewModelClickListener = new OnClickListenerImpl();
                }
                viewModelClickListener = mViewModelClickListener.setValue(viewModel);
            }
            // A null viewModel clears the listeners.
            this.facebookButton.setOnClickListener(viewModelClickListener);
            this.instagramButton.setOnClickListener(viewModelClickListener);
            this.websiteButton.setOnClickListener(viewModelClickListener);
        }
    }

    /**
     * Shared by all three buttons, so it tells them apart by view id rather than by instance.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private AboutUsSocialMediaViewModel value;

        public OnClickListenerImpl setValue(AboutUsSocialMediaViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller pass the result straight to
            // setOnClickListener to clear it.
            return value == null ? null : this;
        }

        // Opens the address of the tapped button's network; an empty address or a view outside an
        // activity does nothing.
        @Override
        public void onClick(View view) {
            AboutUsSocialMediaViewModel viewModel = this.value;
            String url;
            // Any id other than the Facebook and Instagram buttons falls through to the website
            // address.
            int id = view.getId();
            if (id == R.id.facebookButton) {
                url = viewModel.getFacebookUrl();
            } else if (id == R.id.instagramButton) {
                url = viewModel.getInstagramUrl();
            } else {
                url = viewModel.getWebsiteUrl();
            }
            Activity activity = ViewExtensionsKt.findActivity(view);
            if (url.isEmpty() || activity == null) {
                return;
            }
            activity.startActivity(IntentsFactory.INSTANCE.createViewIntent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
