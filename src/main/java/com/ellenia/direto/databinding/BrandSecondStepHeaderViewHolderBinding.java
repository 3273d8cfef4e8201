package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel;

/**
 * Binding of brand_second_step_header_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * BrandSecondStepHeaderViewHolderBindingImpl, which does the binding itself.
 */
public abstract class BrandSecondStepHeaderViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 4;

  /**
   * The names keep their mboundView form yet are public, so callers reach these views under these
   * names.
   */
  @NonNull
  public final TextView mboundView5;

  @NonNull
  public final View divider;

  @NonNull
  public final Button mboundView1;

  @NonNull
  public final TextView mboundView2;

  @NonNull
  public final ImageView mboundView3;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected BrandSecondStepHeaderViewModel mViewModel;

  /**
   * The argument order must match the Impl's call. mboundView5 comes first, ahead of mboundView1,
   * and the three TextViews share a type, so a swap compiles but binds the wrong view.
   */
  protected BrandSecondStepHeaderViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView mboundView5, View divider, Button mboundView1, TextView mboundView2,
      ImageView mboundView3, TextView titleText) {
    // Four slots, so the Impl's local field ids must be 0 to 3.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.mboundView5 = mboundView5;
    this.divider = divider;
    this.mboundView1 = mboundView1;
    this.mboundView2 = mboundView2;
    this.mboundView3 = mboundView3;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable BrandSecondStepHeaderViewModel viewModel);

  @Nullable
  public BrandSecondStepHeaderViewModel getViewModel() {
    return mViewModel;
  }
}
