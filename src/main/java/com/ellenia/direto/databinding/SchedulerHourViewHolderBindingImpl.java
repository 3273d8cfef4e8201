/*
 * Binds the hour cell's layout by tag, then keeps it in step with a SchedulerHourViewModel through
 * the dirty bits in mDirtyFlags. setModel and changes to the model's hour LiveData only set bits
 * and request a rebind. executeBindings then takes the bits and updates only the hour text, the
 * click listener, or both. The hour LiveData is observed under local field id 0, so its changes
 * reach onFieldChange.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.holders.viewmodel.SchedulerHourViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;

/**
 * Binds one hour of the scheduler: its label, and a tap that selects or deselects it in the
 * scheduler. The outline of the cell follows model.enabled in SchedulerHourViewHolder.
 */
public class SchedulerHourViewHolderBindingImpl extends SchedulerHourViewHolderBinding {

    /**
     * Both are null because the layout has no included layouts and no views that are found by id
     * alone; all three views are found by tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout mboundView0;
    // The listener is kept and only its model is swapped on a rebind.
    private OnClickListenerImpl mModelClickListener;
    /**
     * Bits: 0x1 hour, 0x2 the model, 0x4 a full rebind. Starts with every bit set until
     * invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public SchedulerHourViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of three views by their binding tags: index 0 is the root
        // frame, 1 the cell and 2 the hour text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SchedulerHourViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[2]
            , (LinearLayout) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // The tags were only needed by mapBindings, so they are cleared; setRootTag then links
        // this binding to the root view.
        this.mboundView0.setTag(null);
        this.scheduleCell.setTag(null);
        this.hourText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The field is assigned rather than ORed, because 0x4 lies in both masks 0x7 and 0x6
            // and so alone covers the text and the listener.
            mDirtyFlags = 0x4L;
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
        // Only the model id is known here; false tells the caller that any other id does not
        // belong to this layout.
        if (BR.model == variableId) {
            setModel((SchedulerHourViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(SchedulerHourViewModel model) {
        this.mModel = model;
        synchronized(this) {
            // 0x2 also lies in both masks, so a new model rebinds the hour text, moves the
            // LiveData registration to it, and swaps the listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelHour(fieldId);
        }
        return false;
    }
    private boolean onChangeModelHour(int fieldId) {
        // LiveData changes arrive as BR._all. Returning true makes the base class schedule a
        // rebind, and 0x1 reaches only the hour block.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are read and cleared under the lock, so a change that lands during binding
            // sets new bits and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SchedulerHourViewModel model = this.mModel;

        // model.hour
        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<String> modelHour = null;
            if (model != null) {
                modelHour = model.getHour();
            }
            // With a null model this drops the observer of the previous model's hour.
            updateLiveDataRegistration(0, modelHour);
            BindingAdapterKt.bindText(this.hourText, modelHour);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            OnClickListenerImpl modelClickListener = null;
            if (model != null) {
                if (mModelClickListener == null) {
                    mModelClickListener = new OnClickListenerImpl();
                }
                // setValue returns the same listener whenever the model is non-null.
                modelClickListener = mModelClickListener.setValue(model);
            }
            // A null model clears the listener.
            this.scheduleCell.setOnClickListener(modelClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private SchedulerHourViewModel value;

        public OnClickListenerImpl setValue(SchedulerHourViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The listener is only attached after setValue returned it, which requires a non-null
            // model.
            this.value.onHourClicked();
        }
    }
}
