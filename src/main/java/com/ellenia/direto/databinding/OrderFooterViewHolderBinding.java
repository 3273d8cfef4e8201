/*
 * Holds the views of an order's money summary and the bound OrderFooterViewModel. These cover
 * subtotal, delivery fee, tip, discount, coupon, prize, total and amount paid, plus an observation
 * line. A subclass maps the inflated layout, passes each view in through the constructor and
 * implements setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel;

/**
 * Binding of order_footer_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OrderFooterViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OrderFooterViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 9;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView deliveryFeeLabel;

  @NonNull
  public final TextView tipView;

  /**
   * discountGroup and couponGroup are ConstraintLayout Groups, so setting the visibility of a
   * group shows or hides every view it references at once.
   */
  @NonNull
  public final Group discountGroup;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final TextView discountView;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView observationView;

  @NonNull
  public final Group couponGroup;

  @NonNull
  public final TextView couponView;

  @NonNull
  public final TextView prizeTitle;

  @NonNull
  public final TextView subtotalLabel;

  @NonNull
  public final TextView deliveryFeeView;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalView;

  @NonNull
  public final TextView paidView;

  @Bindable
  protected OrderFooterViewModel viewModel;

  /**
   * Every argument is a View type and most are TextViews, so a caller that passes two of them in
   * swapped order still compiles and fills the wrong field; the order must follow this parameter
   * list.
   */
  protected OrderFooterViewHolderBinding(DataBindingComponent bindingComponent, View root,
      ConstraintLayout footerLayout, TextView deliveryFeeLabel, TextView tipView,
      Group discountGroup, TextView discountLabel, TextView discountView, View divider,
      Guideline guidelineBottom, Guideline guidelineLeft, Guideline guidelineRight,
      TextView observationView, Group couponGroup, TextView couponView, TextView prizeTitle,
      TextView subtotalLabel, TextView deliveryFeeView, TextView totalLabel, TextView totalView,
      TextView paidView) {
    // Nine observed-field slots, the most of any binding here, so a subclass can register local
    // field ids 0 to 8.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.footerLayout = footerLayout;
    this.deliveryFeeLabel = deliveryFeeLabel;
    this.tipView = tipView;
    this.discountGroup = discountGroup;
    this.discountLabel = discountLabel;
    this.discountView = discountView;
    this.divider = divider;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.observationView = observationView;
    this.couponGroup = couponGroup;
    this.couponView = couponView;
    this.prizeTitle = prizeTitle;
    this.subtotalLabel = subtotalLabel;
    this.deliveryFeeView = deliveryFeeView;
    this.totalLabel = totalLabel;
    this.totalView = totalView;
    this.paidView = paidView;
  }

  public abstract void setViewModel(@Nullable OrderFooterViewModel viewModel);

  /**
   * Returns null until a subclass has assigned the model.
   */
  @Nullable
  public OrderFooterViewModel getViewModel() {
    return viewModel;
  }
}
