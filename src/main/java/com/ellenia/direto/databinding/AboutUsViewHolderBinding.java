package com.ellenia.direto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsViewModel;

/**
 * Binding of about_us_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * AboutUsViewHolderBindingImpl, which does the binding itself.
 */
public abstract class AboutUsViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 3;

  @NonNull
  protected final TitleViewBinding mContainedBinding;

  @Bindable
  protected AboutUsViewModel mViewModel;

  protected AboutUsViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TitleViewBinding mContainedBinding) {
    // Local field ids used by the Impl must be below 3.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.mContainedBinding = mContainedBinding;
  }

  public abstract void setViewModel(@Nullable AboutUsViewModel viewModel);

  @Nullable
  public AboutUsViewModel getViewModel() {
    return mViewModel;
  }
}
