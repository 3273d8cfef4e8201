/*
 * Binds nine LiveData values from SchedulerViewModel to six views, plus one click listener shared
 * by both buttons. Setting the model, or a change to an observed LiveData, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags under a lock
 * and reruns only the blocks whose mask matches. Each block fetches its LiveData from the model
 * and re-registers it under local field id 0 to 8, so later changes come back through
 * onFieldChange. It then hands the value to a BindingAdapterKt adapter. The listener is reattached
 * only on a new model or a full rebind.
 */
package com.ellenia.direto.databinding;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.extensions.CalendarExtensionsKt;
import com.ellenia.direto.extensions.ViewExtensionsKt;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.BaseViewModel;
import com.ellenia.direto.viewmodel.SchedulerViewModel;
import com.ellenia.marieMarieBakery.R;

/**
 * Binds the scheduler screen: loading, error and content states, the hours section, the button
 * that clears a saved schedule (only when there is one) and the confirm button, enabled and
 * colored once an hour is chosen. SchedulerViewModel sets isEmptyState when the days are in, so
 * it shows the content. SchedulerFragment fills the two lists.
 */
public class SchedulerFragmentBindingImpl extends SchedulerFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views looked up by id; every view is found by the tag it
        // carries in the layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    // The listener is kept and only its view model is swapped on a rebind.
    private OnClickListenerImpl mViewModelClickListener;
    /**
     * Bits: 0x1 isLoading, 0x2 isEmptyState, 0x4 isErrorVisible, 0x8 errorMessage, 0x10 hoursVisible,
     * 0x20 isDayFound, 0x40 buttonText, 0x80 buttonColor, 0x100 isConfirmEnabled, 0x200 the
     * viewModel, 0x400 a full rebind. Starts with every bit set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public SchedulerFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills a 7-slot array: index 0 holds the root LinearLayout
        // and 1 to 6 hold the tagged views, which the private constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SchedulerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices map as progress bar 1, error text 2, content 3, hours 4, clear button 5 and
        // confirm button 6; these must agree with the tags mapBindings matched.
        super(bindingComponent, root
            , (Button) bindings[5]
            , (Button) bindings[6]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[4]
            , (ProgressBar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once the views are found their binding tags are no longer needed, so each is cleared;
        // setRootTag then ties the root to this binding.
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.errorText.setTag(null);
        this.contentLayout.setTag(null);
        this.hoursLayout.setTag(null);
        this.clearScheduleButton.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the -1 start value with 0x400, so the first executeBindings runs
        // every block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of or-ing drops any single bits, and loses nothing: every block's
            // mask includes 0x400, so this bit alone selects them all.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether a LiveData change, a new model or a full rebind, means
            // executeBindings still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is known here; any other id returns false, so the caller can
        // tell that this layout lacks that variable.
        if (BR.viewModel == variableId) {
            setViewModel((SchedulerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SchedulerViewModel viewModel) {
        // The field is written before the 0x200 bit is set, and executeBindings reads mViewModel
        // after taking the flags, so that pass sees this model.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several sets
        // before the next frame cost one pass.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for isLoading through 8
        // for isConfirmEnabled, in the same order as the dirty bits 0x1 to 0x100.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading(fieldId);
            case 1 :
                return onChangeViewModelIsEmptyState(fieldId);
            case 2 :
                return onChangeViewModelIsErrorVisible(fieldId);
            case 3 :
                return onChangeViewModelErrorMessage(fieldId);
            case 4 :
                return onChangeViewModelHoursVisible(fieldId);
            case 5 :
                return onChangeViewModelIsDayFound(fieldId);
            case 6 :
                return onChangeViewModelButtonText(fieldId);
            case 7 :
                return onChangeViewModelButtonColor(fieldId);
            case 8 :
                return onChangeViewModelIsConfirmEnabled(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(int fieldId) {
        // A LiveData change arrives with BR._all; returning true makes the base class request a
        // rebind, and any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEmptyState(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsErrorVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHoursVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDayFound(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonColor(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsConfirmEnabled(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a change during binding sets a fresh
            // bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once per pass. When it is null each LiveData stays null, and
        // registering null under a slot drops that slot's earlier observer.
        SchedulerViewModel viewModel = this.mViewModel;

        // viewModel.isLoading
        if ((dirtyFlags & 0x601L) != 0) {
            // Mask 0x601 is this value's bit 0x1 plus 0x200 and 0x400, so a new model or a full
            // rebind also re-reads it; every block below follows the same pattern.
            MutableLiveData<Boolean> viewModelIsLoading = null;
            if (viewModel != null) {
                viewModelIsLoading = viewModel.isLoading();
            }
            // Registering under slot 0 makes a later value change on isLoading reach onFieldChange
            // with id 0.
            updateLiveDataRegistration(0, viewModelIsLoading);
            BindingAdapterKt.bindVisibility(this.progressBar, viewModelIsLoading);
        }

        // viewModel.isEmptyState
        if ((dirtyFlags & 0x602L) != 0) {
            MutableLiveData<Boolean> viewModelIsEmptyState = null;
            if (viewModel != null) {
                viewModelIsEmptyState = viewModel.isEmptyState();
            }
            updateLiveDataRegistration(1, viewModelIsEmptyState);
            // contentLayout's visibility is driven by isEmptyState itself; no separate content
            // flag exists.
            BindingAdapterKt.bindVisibility(this.contentLayout, viewModelIsEmptyState);
        }

        // viewModel.isErrorVisible
        if ((dirtyFlags & 0x604L) != 0) {
            MutableLiveData<Boolean> viewModelIsErrorVisible = null;
            if (viewModel != null) {
                viewModelIsErrorVisible = viewModel.isErrorVisible();
            }
            updateLiveDataRegistration(2, viewModelIsErrorVisible);
            // errorText takes its visibility from slot 2 and its text from slot 3, and each is
            // redone only when its own bit is set.
            BindingAdapterKt.bindVisibility(this.errorText, viewModelIsErrorVisible);
        }

        // viewModel.errorMessage
        if ((dirtyFlags & 0x608L) != 0) {
            MutableLiveData<String> viewModelErrorMessage = null;
            if (viewModel != null) {
                viewModelErrorMessage = viewModel.getErrorMessage();
            }
            updateLiveDataRegistration(3, viewModelErrorMessage);
            BindingAdapterKt.bindText(this.errorText, viewModelErrorMessage);
        }

        // viewModel.hoursVisible
        if ((dirtyFlags & 0x610L) != 0) {
            MutableLiveData<Boolean> viewModelHoursVisible = null;
            if (viewModel != null) {
                viewModelHoursVisible = viewModel.getHoursVisible();
            }
            updateLiveDataRegistration(4, viewModelHoursVisible);
            BindingAdapterKt.bindVisibility(this.hoursLayout, viewModelHoursVisible);
        }

        // viewModel.isDayFound
        if ((dirtyFlags & 0x620L) != 0) {
            MutableLiveData<Boolean> viewModelIsDayFound = null;
            if (viewModel != null) {
                viewModelIsDayFound = viewModel.isDayFound();
            }
            updateLiveDataRegistration(5, viewModelIsDayFound);
            // The clear button's visibility follows isDayFound.
            BindingAdapterKt.bindVisibility(this.clearScheduleButton, viewModelIsDayFound);
        }

        // viewModel.buttonText
        if ((dirtyFlags & 0x640L) != 0) {
            MutableLiveData<String> viewModelButtonText = null;
            if (viewModel != null) {
                viewModelButtonText = viewModel.getButtonText();
            }
            updateLiveDataRegistration(6, viewModelButtonText);
            // confirmButton is bound in three independent blocks for text, tint and enabled state;
            // a change to one leaves the other two as they were.
            BindingAdapterKt.bindText(this.confirmButton, viewModelButtonText);
        }

        // viewModel.buttonColor
        if ((dirtyFlags & 0x680L) != 0) {
            MutableLiveData<Integer> viewModelButtonColor = null;
            if (viewModel != null) {
                viewModelButtonColor = viewModel.getButtonColor();
            }
            updateLiveDataRegistration(7, viewModelButtonColor);
            BindingAdapterKt.bindBackgroundTint(this.confirmButton, viewModelButtonColor);
        }

        // viewModel.isConfirmEnabled
        if ((dirtyFlags & 0x700L) != 0) {
            MutableLiveData<Boolean> viewModelIsConfirmEnabled = null;
            if (viewModel != null) {
                viewModelIsConfirmEnabled = viewModel.isConfirmEnabled();
            }
            updateLiveDataRegistration(8, viewModelIsConfirmEnabled);
            BindingAdapterKt.bindEnabled(this.confirmButton, viewModelIsConfirmEnabled);
        }

        // 0x600 covers only a new model or a full rebind, so LiveData changes never touch the
        // listener.
        if ((dirtyFlags & 0x600L) != 0) {
            OnClickListenerImpl viewModelClickListener = null;
            if (viewModel != null) {
                if (mViewModelClickListener == null) {
                    mViewModelClickListener = new OnClickListenerImpl();
                }
                // The model is non-null here, so setValue returns the kept listener with its
                // target swapped rather than a new object.
                viewModelClickListener = mViewModelClickListener.setValue(viewModel);
            }
            // A null viewModel clears the listeners.
            this.clearScheduleButton.setOnClickListener(viewModelClickListener);
            // One listener serves both buttons and tells them apart by view id in onClick.
            this.confirmButton.setOnClickListener(viewModelClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private SchedulerViewModel value;

        public OnClickListenerImpl setValue(SchedulerViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller attach no listener at all.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            SchedulerViewModel viewModel = this.value;
            // The clear button is handled by the model. Any other view id, in this binding the
            // confirm button, goes on to build the schedule.
            if (view.getId() == R.id.clearScheduleButton) {
                viewModel.onClearScheduleClick(view);
                return;
            }
            // The chosen calendar is formatted once here, because both paths below send it.
            String schedule = CalendarExtensionsKt.toServerDate(viewModel.getScheduleCalendar());
            if (viewModel.getRequestAddress()) {
                // The address comes back in SchedulerViewModel.onActivityResult (request 600), which
                // returns it with the schedule.
                viewModel.getIntentForResultEvent().setValue(new BaseViewModel.IntentForResult(
                    IntentsFactory.INSTANCE.createAddressSelectionIntent(view.getContext(), schedule, "scheduler"),
                    600, null));
                return;
            }
            // Without the address step the chosen schedule goes straight back, as the clear button
            // sends an empty one.
            Activity activity = ViewExtensionsKt.findActivity(view);
            // findActivity can give null when the view is not under an activity; the click then
            // does nothing.
            if (activity == null) {
                return;
            }
            Intent intent = new Intent();
            // The schedule travels under the resultSchedule extra with RESULT_OK, and finish
            // closes the screen so the result is delivered.
            intent.putExtra("resultSchedule", schedule);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
