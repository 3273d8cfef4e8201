/*
 * Holds the thirteen views of a past-order row, so code can reach them by name, plus the
 * LastOrderInfoViewModel variable that data binding reads. A subclass supplies every view once,
 * through the constructor, and implements setViewModel. getViewModel returns the protected field,
 * which stays null until a subclass assigns it.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel;

/**
 * Binding of last_order_info_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * LastOrderInfoViewHolderBindingImpl, which does the binding itself.
 */
public abstract class LastOrderInfoViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 6;

  @NonNull
  public final Guideline bottom;

  @NonNull
  public final ImageView chevronImage;

  @NonNull
  public final Guideline left;

  @NonNull
  public final TextView orderNumberView;

  @NonNull
  public final TextView deliveryModeView;

  @NonNull
  public final Guideline right;

  @NonNull
  public final TextView visibleView;

  @NonNull
  public final ConstraintLayout orderContainer;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Guideline top;

  @NonNull
  public final TextView priceView;

  @Bindable
  protected LastOrderInfoViewModel viewModel;

  protected LastOrderInfoViewHolderBinding(DataBindingComponent bindingComponent, View root,
      Guideline bottom, ImageView chevronImage, Guideline left, TextView orderNumberView,
      TextView deliveryModeView, Guideline right, TextView visibleView,
      ConstraintLayout orderContainer, ImageView iconView, TextView addressView, TextView text,
      Guideline top, TextView priceView) {
    // LOCAL_FIELD_COUNT tells the base class to reserve six observer slots, one for each local
    // field id a subclass may register.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.bottom = bottom;
    this.chevronImage = chevronImage;
    this.left = left;
    this.orderNumberView = orderNumberView;
    this.deliveryModeView = deliveryModeView;
    this.right = right;
    this.visibleView = visibleView;
    this.orderContainer = orderContainer;
    this.iconView = iconView;
    this.addressView = addressView;
    this.text = text;
    this.top = top;
    this.priceView = priceView;
  }

  /**
   * Lets callers set the row's data through this base type without knowing the subclass.
   */
  public abstract void setViewModel(@Nullable LastOrderInfoViewModel viewModel);

  @Nullable
  public LastOrderInfoViewModel getViewModel() {
    return viewModel;
  }
}
