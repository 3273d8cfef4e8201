/*
 * Holds the pizza options screen's views and its view model for a subclass that performs the
 * binding. The constructor gives ViewDataBinding the root and two observed-field slots, then
 * stores each view in a final field. One of these fields is an included layout's binding, not a
 * view. setViewModel is abstract and left to the subclass. getViewModel returns the protected
 * field, which is null until a model is set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.PizzaOptionsViewModel;

/**
 * Binding of pizza_options_fragment.xml. The views bound by tag or looked up by id are passed in by
 * PizzaOptionsFragmentBindingImpl, which does the binding itself.
 */
public abstract class PizzaOptionsFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 2;

  /**
   * Binding of an included layout, so its views are reached through this object rather than as
   * fields here.
   */
  @NonNull
  public final ActionsWrapperBinding actionsWrapper;

  @NonNull
  public final TextView extrasTab;

  @NonNull
  public final TextView flavorsTab;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView pizzaImage;

  @NonNull
  public final RecyclerView pizzaOptionsRecyclerView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View closeView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected PizzaOptionsViewModel viewModel;

  protected PizzaOptionsFragmentBinding(DataBindingComponent bindingComponent, View root,
      ActionsWrapperBinding actionsWrapper, TextView extrasTab, TextView flavorsTab,
      ConstraintLayout header, ImageView pizzaImage, RecyclerView pizzaOptionsRecyclerView,
      View closeView, Toolbar toolbar) {
    // Two slots are reserved for observed values; each id the subclass registers must be below
    // this count.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.actionsWrapper = actionsWrapper;
    this.extrasTab = extrasTab;
    this.flavorsTab = flavorsTab;
    this.header = header;
    this.pizzaImage = pizzaImage;
    this.pizzaOptionsRecyclerView = pizzaOptionsRecyclerView;
    this.closeView = closeView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PizzaOptionsViewModel viewModel);

  @Nullable
  public PizzaOptionsViewModel getViewModel() {
    return viewModel;
  }
}
