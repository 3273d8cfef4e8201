package com.ellenia.direto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.ItemOptionsViewModel;

/**
 * Binding of item_options_fragment.xml. The views bound by tag or looked up by id are passed in by
 * ItemOptionsFragmentBindingImpl, which does the binding itself.
 */
public abstract class ItemOptionsFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final ActionsWrapperBinding actionsWrapper;

  @Bindable
  protected ItemOptionsViewModel mViewModel;

  protected ItemOptionsFragmentBinding(DataBindingComponent bindingComponent, View root,
      ActionsWrapperBinding actionsWrapper) {
    // Reserves one local field id, 0, which the Impl uses to observe the included actionsWrapper
    // binding rather than a LiveData.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.actionsWrapper = actionsWrapper;
  }

  public abstract void setViewModel(@Nullable ItemOptionsViewModel viewModel);

  @Nullable
  public ItemOptionsViewModel getViewModel() {
    return mViewModel;
  }
}
