/*
 * Holds the views of an order status card for a subclass to bind: three step backgrounds, two
 * progress bars, status texts and icons, a store address area with its button, four guidelines,
 * and the bindable view model. The protected constructor gives the observed field count to
 * ViewDataBinding, then stores each view it is handed in one final field. setViewModel is left to
 * the subclass, and getViewModel reads back whatever that subclass stored in the protected field.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel;
import com.ellenia.direto.widgets.RoundCornersButton;

/**
 * Binding of order_status_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OrderStatusViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OrderStatusViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 10;

  @NonNull
  public final RoundCornersButton addressBautton;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final ImageView approvedImg;

  @NonNull
  public final TextView preparingStatusText;

  @NonNull
  public final View thirdStepBackground;

  @NonNull
  public final TextView descriptionText;

  /**
   * Guidelines draw nothing; they only give other views of a ConstraintLayout a line to be placed
   * against, so they carry no data.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar firstProgressBar;

  @NonNull
  public final ProgressBar secondProgressBar;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView currentStatusText;

  @NonNull
  public final View secondStepBackground;

  @NonNull
  public final TextView storeAddressText;

  @NonNull
  public final TextView storeAddressTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView waitingImg;

  @NonNull
  public final TextView waitingStatusText;

  @NonNull
  public final View firstStepBackground;

  @Bindable
  protected OrderStatusViewModel viewModel;

  protected OrderStatusViewHolderBinding(DataBindingComponent bindingComponent, View root,
      RoundCornersButton addressBautton, LinearLayout addressLayout, ImageView approvedImg,
      TextView preparingStatusText, View thirdStepBackground, TextView descriptionText,
      Guideline guidelineBottom, Guideline guidelineLeft, Guideline guidelineRight,
      Guideline guidelineTop, ImageView iconImage, ProgressBar firstProgressBar,
      ProgressBar secondProgressBar, ImageView statusIcon, TextView currentStatusText,
      View secondStepBackground, TextView storeAddressText, TextView storeAddressTitle,
      TextView titleText, ImageView waitingImg, TextView waitingStatusText,
      View firstStepBackground) {
    // super must run first. LOCAL_FIELD_COUNT sizes the base class's table of observed fields, so
    // every local field id the subclass registers must stay below 10.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.addressBautton = addressBautton;
    this.addressLayout = addressLayout;
    this.approvedImg = approvedImg;
    this.preparingStatusText = preparingStatusText;
    this.thirdStepBackground = thirdStepBackground;
    this.descriptionText = descriptionText;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.iconImage = iconImage;
    this.firstProgressBar = firstProgressBar;
    this.secondProgressBar = secondProgressBar;
    this.statusIcon = statusIcon;
    this.currentStatusText = currentStatusText;
    this.secondStepBackground = secondStepBackground;
    this.storeAddressText = storeAddressText;
    this.storeAddressTitle = storeAddressTitle;
    this.titleText = titleText;
    this.waitingImg = waitingImg;
    this.waitingStatusText = waitingStatusText;
    this.firstStepBackground = firstStepBackground;
  }

  public abstract void setViewModel(@Nullable OrderStatusViewModel viewModel);

  @Nullable
  public OrderStatusViewModel getViewModel() {
    // Returns the stored field directly. It is null until a subclass stores a model, and null
    // again once null is stored.
    return viewModel;
  }
}
