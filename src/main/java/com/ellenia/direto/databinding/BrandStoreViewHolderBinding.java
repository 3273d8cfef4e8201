package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;

/**
 * Binding of brand_store_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * BrandStoreViewHolderBindingImpl, which does the binding itself.
 */
public abstract class BrandStoreViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 6;

  @NonNull
  public final TextView tagsView;

  @NonNull
  public final TextView distanceView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final View divider;

  @NonNull
  public final RoundCornersImageView logoImage;

  @NonNull
  public final TextView storeNameView;

  @NonNull
  public final TextView openingStatusView;

  /**
   * Named viewModel, not mViewModel like the other bindings. The Impl's setViewModel must assign
   * this field for getViewModel to see the model.
   */
  @Bindable
  protected BrandStoreViewModel viewModel;

  /**
   * The argument order must match the Impl's call. Three TextViews share a type, so a swap among
   * them compiles but binds the wrong view.
   */
  protected BrandStoreViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView tagsView, TextView distanceView, ImageView iconView, View divider,
      RoundCornersImageView logoImage, TextView storeNameView, TextView openingStatusView) {
    // Six slots, so the Impl's local field ids must be 0 to 5.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.tagsView = tagsView;
    this.distanceView = distanceView;
    this.iconView = iconView;
    this.divider = divider;
    this.logoImage = logoImage;
    this.storeNameView = storeNameView;
    this.openingStatusView = openingStatusView;
  }

  public abstract void setViewModel(@Nullable BrandStoreViewModel viewModel);

  @Nullable
  public BrandStoreViewModel getViewModel() {
    return viewModel;
  }
}
