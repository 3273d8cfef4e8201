package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsAddressViewModel;

/**
 * Binding of about_us_address_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * AboutUsAddressViewHolderBindingImpl, which does the binding itself.
 */
public abstract class AboutUsAddressViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 3;

  /**
   * These hold the views handed in by the Impl and are never reassigned.
   */
  @NonNull
  public final TextView headerText;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView neighborhoodText;

  @NonNull
  public final TextView streetText;

  /**
   * This is set only through the Impl's setViewModel, which also schedules a rebind. The getter
   * reads it without a lock.
   */
  @Bindable
  protected AboutUsAddressViewModel mViewModel;

  protected AboutUsAddressViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView headerText,
      LinearLayout locationLayout,
      TextView nameText,
      TextView neighborhoodText,
      TextView streetText) {
    // The count sets how many listener slots exist. The Impl uses slots 0 to 2, so any new
    // observed LiveData needs a higher count.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.headerText = headerText;
    this.locationLayout = locationLayout;
    this.nameText = nameText;
    this.neighborhoodText = neighborhoodText;
    this.streetText = streetText;
  }

  public abstract void setViewModel(@Nullable AboutUsAddressViewModel viewModel);

  @Nullable
  public AboutUsAddressViewModel getViewModel() {
    return mViewModel;
  }
}
