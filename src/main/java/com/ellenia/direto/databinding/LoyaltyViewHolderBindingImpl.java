/*
 * Binds eight LiveData of a LoyaltyViewModel to the loyalty card: its top margin, the icon image,
 * the title, description, progress and rewards texts, the visibility of the progress text and bar,
 * and the rewards text color. setViewModel and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits. For each LiveData whose own bit, the view
 * model bit or the full-rebind bit is set, it re-reads the LiveData from the current view model,
 * observes it under local field ids 0 to 7 and hands it to a BindingAdapterKt adapter. An observed
 * change comes back through onFieldChange and sets only its own bit.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.LoyaltyViewModel;
import com.ellenia.direto.widgets.DoubleProgressBar;

/**
 * Binds the loyalty program card: icon, name, description, the progress text and bar (shown
 * only when the program shows progress to the user) and the rewards line. The holder draws the
 * markers of the bar and opens the benefits on a tap.
 */
public class LoyaltyViewHolderBindingImpl extends LoyaltyViewHolderBinding {

    /**
     * The layout has no includes and no id-only views, so mapBindings finds all eight slots by
     * binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout mboundView0;
    /**
     * Bits: 0x1 topMargin, 0x2 progressMax, 0x4 title, 0x8 description, 0x10 progressText, 0x20
     * progressVisible, 0x40 rewardsSummary, 0x80 textColor, 0x100 the viewModel, 0x200 a full rebind.
     * Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public LoyaltyViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Allocates eight slots: root frame 0, card 1, icon 2, title 3, description 4, progress
        // text 5, progress bar 6 and rewards text 7, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LoyaltyViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (CardView) bindings[1]
            , (DoubleProgressBar) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears each binding tag that mapBindings read, the root frame's included.
        this.mboundView0.setTag(null);
        this.loyaltyCard.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.progressText.setTag(null);
        this.loyaltyProgressBar.setTag(null);
        this.rewardsText.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass executes every block with all view fields set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x200 alone is enough, because every mask in executeBindings includes it.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from any setter call or change until executeBindings resets the flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only viewModel is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((LoyaltyViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LoyaltyViewModel viewModel) {
        // Stored before the bit so the queued pass reads it. With a null view model, every block
        // passes null LiveData and drops its observer.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cases follow the ids used with updateLiveDataRegistration below: topMargin 0,
        // progressMax 1, title 2, description 3, progressText 4, progressVisible 5, rewardsSummary
        // 6, textColor 7; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTopMargin(fieldId);
            case 1 :
                return onChangeViewModelProgressMax(fieldId);
            case 2 :
                return onChangeViewModelTitle(fieldId);
            case 3 :
                return onChangeViewModelDescription(fieldId);
            case 4 :
                return onChangeViewModelProgressText(fieldId);
            case 5 :
                return onChangeViewModelProgressVisible(fieldId);
            case 6 :
                return onChangeViewModelRewardsSummary(fieldId);
            case 7 :
                return onChangeViewModelTextColor(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTopMargin(int fieldId) {
        // Only BR._all, the id that LiveData changes carry, marks the bit; returning true lets the
        // library request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressMax(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRewardsSummary(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTextColor(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits under the lock, so a change during this pass is kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all eight blocks use the same view model.
        LoyaltyViewModel viewModel = this.mViewModel;

        // viewModel.topMargin
        if ((dirtyFlags & 0x301L) != 0) {
            MutableLiveData<Integer> viewModelTopMargin = null;
            if (viewModel != null) {
                viewModelTopMargin = viewModel.getTopMargin();
            }
            // Moves observer id 0 to the current view model's LiveData; a null removes it.
            updateLiveDataRegistration(0, viewModelTopMargin);
            BindingAdapterKt.setTopMarginLive(this.loyaltyCard, viewModelTopMargin);
        }

        // viewModel.progressMax
        if ((dirtyFlags & 0x302L) != 0) {
            MutableLiveData<Integer> viewModelProgressMax = null;
            if (viewModel != null) {
                viewModelProgressMax = viewModel.getProgressMax();
            }
            updateLiveDataRegistration(1, viewModelProgressMax);
            // LoyaltyViewModel keeps the icon of the program in progressMax.
            BindingAdapterKt.bindImageResource(this.iconImage, viewModelProgressMax);
        }

        // viewModel.title
        if ((dirtyFlags & 0x304L) != 0) {
            MutableLiveData<String> viewModelTitle = null;
            if (viewModel != null) {
                viewModelTitle = viewModel.getTitle();
            }
            updateLiveDataRegistration(2, viewModelTitle);
            BindingAdapterKt.bindText(this.titleText, viewModelTitle);
        }

        // viewModel.description
        if ((dirtyFlags & 0x308L) != 0) {
            MutableLiveData<CharSequence> viewModelDescription = null;
            if (viewModel != null) {
                viewModelDescription = viewModel.getDescription();
            }
            updateLiveDataRegistration(3, viewModelDescription);
            BindingAdapterKt.bindText(this.descriptionText, viewModelDescription);
        }

        // viewModel.progressText
        if ((dirtyFlags & 0x310L) != 0) {
            MutableLiveData<CharSequence> viewModelProgressText = null;
            if (viewModel != null) {
                viewModelProgressText = viewModel.getProgressText();
            }
            updateLiveDataRegistration(4, viewModelProgressText);
            BindingAdapterKt.bindText(this.progressText, viewModelProgressText);
        }

        // viewModel.progressVisible
        if ((dirtyFlags & 0x320L) != 0) {
            MutableLiveData<Boolean> viewModelProgressVisible = null;
            if (viewModel != null) {
                viewModelProgressVisible = viewModel.getProgressVisible();
            }
            updateLiveDataRegistration(5, viewModelProgressVisible);
            // One LiveData drives both views, and both are set in this block, so the progress text
            // and bar show and hide as a pair.
            BindingAdapterKt.bindVisibility(this.progressText, viewModelProgressVisible);
            BindingAdapterKt.bindVisibility(this.loyaltyProgressBar, viewModelProgressVisible);
        }

        // viewModel.rewardsSummary
        if ((dirtyFlags & 0x340L) != 0) {
            MutableLiveData<CharSequence> viewModelRewardsSummary = null;
            if (viewModel != null) {
                viewModelRewardsSummary = viewModel.getRewardsSummary();
            }
            updateLiveDataRegistration(6, viewModelRewardsSummary);
            BindingAdapterKt.bindText(this.rewardsText, viewModelRewardsSummary);
        }

        // viewModel.textColor
        if ((dirtyFlags & 0x380L) != 0) {
            MutableLiveData<Integer> viewModelTextColor = null;
            if (viewModel != null) {
                viewModelTextColor = viewModel.getTextColor();
            }
            updateLiveDataRegistration(7, viewModelTextColor);
            BindingAdapterKt.bindTextColor(this.rewardsText, viewModelTextColor);
        }
    }
}
