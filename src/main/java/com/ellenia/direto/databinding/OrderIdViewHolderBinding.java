package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.OrderIdViewModel;

/**
 * Binding of order_id_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OrderIdViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OrderIdViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final TextView orderNumberText;

  /**
   * Named model, not viewModel. The Impl's setVariable accepts only BR.model, so setting
   * BR.viewModel returns false and binds nothing.
   */
  @Bindable
  protected OrderIdViewModel mModel;

  protected OrderIdViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView orderNumberText) {
    // One slot, which the Impl uses for orderNumber at local field id 0.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.orderNumberText = orderNumberText;
  }

  public abstract void setModel(@Nullable OrderIdViewModel model);

  @Nullable
  public OrderIdViewModel getModel() {
    return mModel;
  }
}
