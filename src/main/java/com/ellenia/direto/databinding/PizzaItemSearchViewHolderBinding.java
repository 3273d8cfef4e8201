/*
 * Holds the pizza item search row's views and the view model they show. A subclass finds the views
 * and hands them to the constructor. The constructor passes the root view and one observed-field
 * slot to ViewDataBinding, then stores each view in a final field, so every view reference stays
 * fixed for the binding's life. setViewModel is abstract, so the subclass decides how a new model
 * is stored and bound. getViewModel returns the protected field, which stays null while no model
 * has been set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel;

/**
 * Binding of pizza_item_search_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * PizzaItemSearchViewHolderBindingImpl, which does the binding itself.
 */
public abstract class PizzaItemSearchViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Group categoriesGroup;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Spinner categoriesSpinner;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText search;

  @NonNull
  public final ConstraintLayout searchGroup;

  @NonNull
  public final Button searchButton;

  @Bindable
  protected PizzaItemSearchViewModel viewModel;

  protected PizzaItemSearchViewHolderBinding(DataBindingComponent bindingComponent, View root,
      Button backButton, Group categoriesGroup, ImageView iconImage, Spinner categoriesSpinner,
      Button clearButton, ConstraintLayout contentLayout, EditText search,
      ConstraintLayout searchGroup, Button searchButton) {
    // LOCAL_FIELD_COUNT sizes the slots the base class keeps for observed values, so it has to
    // match the ids the subclass registers.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.backButton = backButton;
    this.categoriesGroup = categoriesGroup;
    this.iconImage = iconImage;
    this.categoriesSpinner = categoriesSpinner;
    this.clearButton = clearButton;
    this.contentLayout = contentLayout;
    this.search = search;
    this.searchGroup = searchGroup;
    this.searchButton = searchButton;
  }

  public abstract void setViewModel(@Nullable PizzaItemSearchViewModel viewModel);

  @Nullable
  public PizzaItemSearchViewModel getViewModel() {
    return viewModel;
  }
}
