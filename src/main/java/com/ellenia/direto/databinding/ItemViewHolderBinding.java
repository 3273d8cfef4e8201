package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.PizzaItemViewModel;

/**
 * Binding of item_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * ItemViewHolderBindingImpl, which does the binding itself.
 */
public abstract class ItemViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 3;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  /**
   * The variable is named item, not viewModel, so it is set through setItem and has its own
   * variable id.
   */
  @Bindable
  protected PizzaItemViewModel mItem;

  protected ItemViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView itemDescription,
      TextView itemName,
      TextView itemPrice) {
    // Reserves three local field ids, 0 to 2, for the Impl's registrations on the item.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.itemDescription = itemDescription;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
  }

  public abstract void setItem(@Nullable PizzaItemViewModel item);

  @Nullable
  public PizzaItemViewModel getItem() {
    return mItem;
  }
}
