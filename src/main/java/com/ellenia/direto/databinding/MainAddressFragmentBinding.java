/*
 * Exposes the views of the main address screen as public final fields and carries the screen's
 * view model as a bindable property. A subclass hands every view to the constructor, which passes
 * the observed-field count to ViewDataBinding before storing the views, so the fields never change
 * afterwards. The view model goes in through the abstract setter and comes back out through
 * getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.direto.widgets.RoundCornersButton;

/**
 * Binding of main_address_fragment.xml. The views bound by tag or looked up by id are passed in by
 * MainAddressFragmentBindingImpl, which does the binding itself.
 */
public abstract class MainAddressFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final RoundCornersButton buttonDelivery;

  @NonNull
  public final RoundCornersButton buttonTakeout;

  @NonNull
  public final ConstraintLayout content;

  /**
   * A ConstraintLayout Group shows or hides all the views it references at once; this group,
   * emptyViewGroup and loadingGroup give one handle each for switching whole blocks of the screen.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final Group emptyViewGroup;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final TextView labelEmpty;

  @NonNull
  public final TextView labelOr;

  @NonNull
  public final View loading;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final ImageView rectangularLogo;

  @NonNull
  public final ImageView squareLogo;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDivider2;

  @Bindable
  protected MainAddressViewModel viewModel;

  protected MainAddressFragmentBinding(DataBindingComponent bindingComponent, View root,
      TextView brandName, RoundCornersButton buttonDelivery, RoundCornersButton buttonTakeout,
      ConstraintLayout content, Group contentGroup, Group emptyViewGroup,
      ConstraintLayout imageContainer, TextView labelEmpty, TextView labelOr, View loading,
      Group loadingGroup, ImageView rectangularLogo, ImageView squareLogo, View viewDivider,
      View viewDivider2) {
    // In Java super must run first; it receives the root view and LOCAL_FIELD_COUNT, which sizes
    // how many observed slots the subclass may register.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.brandName = brandName;
    this.buttonDelivery = buttonDelivery;
    this.buttonTakeout = buttonTakeout;
    this.content = content;
    this.contentGroup = contentGroup;
    this.emptyViewGroup = emptyViewGroup;
    this.imageContainer = imageContainer;
    this.labelEmpty = labelEmpty;
    this.labelOr = labelOr;
    this.loading = loading;
    this.loadingGroup = loadingGroup;
    this.rectangularLogo = rectangularLogo;
    this.squareLogo = squareLogo;
    this.viewDivider = viewDivider;
    this.viewDivider2 = viewDivider2;
  }

  /**
   * The subclass supplies the binding logic; a null view model is accepted.
   */
  public abstract void setViewModel(@Nullable MainAddressViewModel viewModel);

  @Nullable
  public MainAddressViewModel getViewModel() {
    return viewModel;
  }
}
