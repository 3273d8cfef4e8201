package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel;

/**
 * Binding of order_address_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OrderAddressViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OrderAddressViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @Bindable
  protected OrderAddressViewModel viewModel;

  /**
   * The four Guideline parameters sit side by side. Swapping two still compiles, so pass them in
   * the declared order.
   */
  protected OrderAddressViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView addressText, Guideline guidelineBottom, Guideline guidelineLeft,
      Guideline guidelineRight, Guideline guidelineTop) {
    // One slot, so only local field id 0 is usable for an observed LiveData.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.addressText = addressText;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
  }

  public abstract void setViewModel(@Nullable OrderAddressViewModel viewModel);

  /**
   * Returns null until a model is set.
   */
  @Nullable
  public OrderAddressViewModel getViewModel() {
    return viewModel;
  }
}
