package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.PizzaItemsViewModel;

/**
 * Binding of pizza_item_fragment.xml. The views bound by tag or looked up by id are passed in by
 * PizzaItemFragmentBindingImpl, which does the binding itself.
 */
public abstract class PizzaItemFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 6;

  @NonNull
  public final TextView choosenFlavorLabel;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout flavorsLayout;

  @NonNull
  public final RecyclerView pizzaItemRecyclerView;

  @NonNull
  public final TextView selectedText;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected PizzaItemsViewModel mViewModel;

  /**
   * The parameters follow the field order, not the slot order. The Impl passes bindings[2], [6],
   * [4], [5], [3], [1] in that sequence.
   */
  protected PizzaItemFragmentBinding(DataBindingComponent bindingComponent, View root,
      TextView choosenFlavorLabel,
      TextView emptyView,
      LinearLayout flavorsLayout,
      RecyclerView pizzaItemRecyclerView,
      TextView selectedText,
      Toolbar toolbar) {
    // Six local fields, ids 0 to 5, one for each LiveData the Impl observes.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.choosenFlavorLabel = choosenFlavorLabel;
    this.emptyView = emptyView;
    this.flavorsLayout = flavorsLayout;
    this.pizzaItemRecyclerView = pizzaItemRecyclerView;
    this.selectedText = selectedText;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PizzaItemsViewModel viewModel);

  /**
   * Null until setViewModel has run.
   */
  @Nullable
  public PizzaItemsViewModel getViewModel() {
    return mViewModel;
  }
}
