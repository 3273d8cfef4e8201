/*
 * Binds the title TextView to a LiveData of CharSequence. setTitle and every new value of that
 * LiveData set the same dirty bit. executeBindings takes the bits under the lock and hands the
 * LiveData to bindText whenever any bit is set. The constructor's invalidateAll makes sure the
 * first pass runs even before a title is set.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;

/**
 * Binds the included section title. The variable is itself the LiveData, so it is observed from
 * setTitle on, and the text follows its value.
 */
public class TitleViewBindingImpl extends TitleViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Bits: 0x1 the title or its value, 0x2 a full rebind. Starts with every bit set until
     * invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public TitleViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array holds two views found by tag: index 0 is the root LinearLayout and 1 is the
        // title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TitleViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 lies in the mask 0x3, so a full rebind always redraws the text.
            mDirtyFlags = 0x2L;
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the title id is handled; any other id returns false.
        if (BR.title == variableId) {
            setTitle((MutableLiveData<CharSequence>) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(MutableLiveData<CharSequence> title) {
        // Registered here, so a new value of the LiveData rebinds the text.
        updateLiveDataRegistration(0, title);
        // The registration comes before the field is stored. Passing null here stops observing the
        // previous LiveData.
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the title LiveData that setTitle registered.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle(fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(int fieldId) {
        // Value changes arrive as BR._all. Returning true lets the base class schedule the rebind.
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
            // Clearing under the lock keeps any change that arrives during binding for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<CharSequence> title = this.mTitle;

        // For example, a new title value sets 0x1, and 0x1 & 0x3 is nonzero, so bindText runs with
        // the LiveData itself, or with null when no title has been set.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapterKt.bindText(this.titleText, title);
        }
    }
}
