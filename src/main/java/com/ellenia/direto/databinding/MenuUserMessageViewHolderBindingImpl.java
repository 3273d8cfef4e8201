/*
 * Binds a dismissible user message card. The title and body come from two LiveData in slots 1 and
 * 0, the icon is tinted with the app accent colour, and clickView dismisses the message.
 * dirtyFlags uses 0x1 for the body, 0x2 for the title, 0x4 for a new view model and 0x8 for a full
 * rebind. executeBindings reads the accent colour from AppSettings only on a full rebind, while
 * the text and listener sections also run for a new view model. The click handler marks the
 * message dismissed and passes it to the repository's update.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;

import com.ellenia.direto.BR;
import com.ellenia.direto.model.UserMessage;
import com.ellenia.direto.repositories.UserMessageRepository;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel;
import com.ellenia.marieMarieBakery.R;

public class MenuUserMessageViewHolderBindingImpl extends MenuUserMessageViewHolderBinding  {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIndexMap;
    static {
        includedLayouts = null;
        viewIndexMap = new SparseIntArray();
        // The four guidelines are located by id into slots 5 to 8.
        viewIndexMap.put(R.id.guidelineTop, 5);
        viewIndexMap.put(R.id.leftGuideline, 6);
        viewIndexMap.put(R.id.rightGuideline, 7);
        viewIndexMap.put(R.id.bottomGuideline, 8);
    }

    private OnClickListenerImpl clickListener;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public MenuUserMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots, 0 to 8, where slot 0 is the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIndexMap));
    }
    private MenuUserMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (ImageView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            );
        this.clickView.setTag(null);
        this.titleView.setTag(null);
        this.bodyView.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 is the only bit that re-reads the accent colour, so invalidateAll is the
                // path by which a colour change in AppSettings reaches the icon.
                dirtyFlags = 0x8L;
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

    @Override
    public final void setViewModel(MenuUserMessageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 is in every text and listener mask but not in the tint check, so a new view
            // model leaves the icon's colour as it was.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MenuUserMessageViewModel) variable);
            return true;
        }
        return false;
    }

    // Called when an observed LiveData changes; localFieldId is its registration slot.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBody(fieldId);
            case 1 :
                return onChangeViewModelTitle(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBody(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MenuUserMessageViewModel viewModel = this.viewModel;
        int iconViewAndroidColorAccent = 0;
        // For example, after setViewModel alone flags are 0x4: this read is skipped and the tint
        // step below is skipped too, so the zero default is never applied.
        if ((dirtyFlags & 0x8L) != 0) {

                iconViewAndroidColorAccent = AppSettings.getInstance().getColor();
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBody = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        OnClickListenerImpl viewModelOnClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // The mask is full rebind, new view model and body (0x8, 0x4 and 0x1).
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.body
                        viewModelBody = viewModel.getBody();
                    }
                    updateLiveDataRegistration(0, viewModelBody);
            }
            // The mask is full rebind, new view model and title (0x8, 0x4 and 0x2).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(1, viewModelTitle);
            }
            // 0xc covers only the two high bits, since no LiveData feeds the listener. Without a
            // view model the local stays null and clickView's listener is cleared below.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                    // reuse one listener instance and point it at the current view model
                    OnClickListenerImpl listener = this.clickListener;
                    if (listener == null) {
                        listener = new OnClickListenerImpl();
                        this.clickListener = listener;
                    }
                    // Retargets the single listener so clicks act on the current view model's
                    // message.
                    listener.viewModel = viewModel;
                    if (viewModel != null) {
                        viewModelOnClickListener = listener;
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.clickView.setOnClickListener(viewModelOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapterKt.bindText(this.bodyView, viewModelBody);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapterKt.bindText(this.titleView, viewModelTitle);
        }
        // ViewDataBinding.getBuildSdkInt() gives the device SDK level; image tinting needs API 21
        if ((dirtyFlags & 0x8L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.iconView.setImageTintList(Converters.convertColorToColorStateList(iconViewAndroidColorAccent));
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        MenuUserMessageViewModel viewModel;

        @Override
        public void onClick(View view) {
            MenuUserMessageViewModel viewModel = this.viewModel;
            // A null message makes the tap a no-op; otherwise the message is flagged as dismissed
            // before being handed to the repository's update.
            UserMessage message = viewModel.message;
            if (message != null) {
                message.dismissed = true;
                ((UserMessageRepository) viewModel.userMessageRepository.getValue()).update(message);
            }
        }
    }

}
