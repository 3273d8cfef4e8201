package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel;

/**
 * Binding of order_payment_method_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OrderPaymentMethodViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OrderPaymentMethodViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 4;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView installmentText;

  @NonNull
  public final TextView paymentMethodText;

  @NonNull
  public final TextView paymentStatusText;

  @Bindable
  protected OrderPaymentMethodViewModel mModel;

  /**
   * Parameters are in alphabetical order of field name. The Impl passes bindings[1], [3], [2] and
   * [4] to match, so a reorder must be mirrored there.
   */
  protected OrderPaymentMethodViewHolderBinding(DataBindingComponent bindingComponent, View root,
      ImageView cardIcon,
      TextView installmentText,
      TextView paymentMethodText,
      TextView paymentStatusText) {
    // Four slots, one per observed LiveData: ids 0 to 3.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.cardIcon = cardIcon;
    this.installmentText = installmentText;
    this.paymentMethodText = paymentMethodText;
    this.paymentStatusText = paymentStatusText;
  }

  public abstract void setModel(@Nullable OrderPaymentMethodViewModel model);

  @Nullable
  public OrderPaymentMethodViewModel getModel() {
    return mModel;
  }
}
