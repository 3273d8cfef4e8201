/*
 * Exposes the views of the menu screen as public final fields and carries a bindable
 * MenuViewModel. The constructor passes six observed-field slots to ViewDataBinding, then stores
 * the fourteen views the subclass hands in, in parameter order. The view model goes in through the
 * abstract setter and comes back out through getViewModel; nothing in this class binds data
 * itself.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.MenuViewModel;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binding of menu_fragment.xml. The views bound by tag or looked up by id are passed in by
 * MenuFragmentBindingImpl, which does the binding itself.
 */
public abstract class MenuFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 6;

  /**
   * Typed only as View, so callers can change visibility or listeners but need a cast for anything
   * more specific; loading below is the same.
   */
  @NonNull
  public final View alert;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout contentCoordinator;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView headerText;

  /**
   * The insert-address layout and the five views after it are plain fields, so each can be reached
   * directly without a nested binding.
   */
  @NonNull
  public final ConstraintLayout insertAddressLayout;

  @NonNull
  public final TextView insertAddressAction;

  @NonNull
  public final ImageView insertAddressCircle;

  @NonNull
  public final ImageView insertAddressClose;

  @NonNull
  public final ImageView insertAddressIcon;

  @NonNull
  public final TextView insertAddressText;

  @NonNull
  public final View loading;

  /**
   * This class only holds the RecyclerView reference and sets neither an adapter nor a layout
   * manager.
   */
  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected MenuViewModel viewModel;

  protected MenuFragmentBinding(DataBindingComponent bindingComponent, View root, View alert,
      AppBarLayout appbar, CoordinatorLayout contentCoordinator, ConstraintLayout headerLayout,
      TextView headerText, ConstraintLayout insertAddressLayout, TextView insertAddressAction,
      ImageView insertAddressCircle, ImageView insertAddressClose, ImageView insertAddressIcon,
      TextView insertAddressText, View loading, RecyclerView menuRecyclerView, Toolbar toolbar) {
    // Six slots, ids 0 to 5, are reserved for the subclass's LiveData registrations.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.alert = alert;
    this.appbar = appbar;
    this.contentCoordinator = contentCoordinator;
    this.headerLayout = headerLayout;
    this.headerText = headerText;
    this.insertAddressLayout = insertAddressLayout;
    this.insertAddressAction = insertAddressAction;
    this.insertAddressCircle = insertAddressCircle;
    this.insertAddressClose = insertAddressClose;
    this.insertAddressIcon = insertAddressIcon;
    this.insertAddressText = insertAddressText;
    this.loading = loading;
    this.menuRecyclerView = menuRecyclerView;
    this.toolbar = toolbar;
  }

  /**
   * The subclass supplies the binding logic; a null view model is accepted.
   */
  public abstract void setViewModel(@Nullable MenuViewModel viewModel);

  @Nullable
  public MenuViewModel getViewModel() {
    // Returns null until a view model has been stored in the protected field.
    return viewModel;
  }
}
