package com.ellenia.direto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsPageViewModel;

/**
 * Binding of about_us_page_fragment.xml. The views bound by tag or looked up by id are passed in by
 * AboutUsPageFragmentBindingImpl, which does the binding itself.
 */
public abstract class AboutUsPageFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is set only through the Impl's setViewModel, which marks it dirty and schedules a rebind.
   */
  @Bindable
  protected AboutUsPageViewModel mViewModel;

  protected AboutUsPageFragmentBinding(DataBindingComponent bindingComponent, View root,
      Toolbar toolbar) {
    // One slot, number 0, for the title LiveData.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable AboutUsPageViewModel viewModel);

  @Nullable
  public AboutUsPageViewModel getViewModel() {
    return mViewModel;
  }
}
