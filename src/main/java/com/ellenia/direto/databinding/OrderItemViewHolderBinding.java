package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.OrderItemViewModel;

/**
 * Binding of order_item_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OrderItemViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OrderItemViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 4;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView quantityText;

  @Bindable
  protected OrderItemViewModel mModel;

  /**
   * Parameters are in alphabetical order of field name. The Impl passes bindings[3], [2], [4] and
   * [1] to match, so a reorder here must be mirrored there.
   */
  protected OrderItemViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView descriptionText,
      TextView nameText,
      TextView priceText,
      TextView quantityText) {
    // Four slots, one per observed LiveData: ids 0 to 3.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.descriptionText = descriptionText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.quantityText = quantityText;
  }

  public abstract void setModel(@Nullable OrderItemViewModel model);

  @Nullable
  public OrderItemViewModel getModel() {
    return mModel;
  }
}
