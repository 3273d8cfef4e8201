/*
 * Exposes the eighteen views of the menu header row as public final fields and carries a bindable
 * MenuHeaderViewModel. The constructor passes sixteen observed-field slots to ViewDataBinding,
 * then stores each view the subclass hands in. The view model field is named mViewModel here,
 * unlike most sibling bindings, and getViewModel reads that name.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MenuHeaderViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;

/**
 * Binding of menu_header_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * MenuHeaderViewHolderBindingImpl, which does the binding itself.
 */
public abstract class MenuHeaderViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 16;

  @NonNull
  public final TextView addressText;

  /**
   * Each field is assigned exactly once in the constructor, so a view reference here stays the
   * same for the life of the binding.
   */
  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout calloutContainer;

  @NonNull
  public final ImageView calloutIcon;

  @NonNull
  public final TextView calloutText;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ImageView calloutChevron;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ConstraintLayout container;

  /**
   * deliveryButton and takeoutButton are AppCompatButton rather than the RoundCornersButton used
   * on the main address screen, so code shared between the two screens cannot treat them as one
   * type.
   */
  @NonNull
  public final AppCompatButton deliveryButton;

  @NonNull
  public final ConstraintLayout filter;

  /**
   * RoundCornersImageView is a project widget; anything that only needs ImageView behaviour should
   * check that it extends ImageView before relying on it.
   */
  @NonNull
  public final RoundCornersImageView logoImage;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final ConstraintLayout headerActionLayout;

  @NonNull
  public final ImageView headerActionIcon;

  @NonNull
  public final AppCompatButton takeoutButton;

  @NonNull
  public final TextView statusText;

  @Bindable
  protected MenuHeaderViewModel mViewModel;

  protected MenuHeaderViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView addressText, TextView infoText, ImageView backgroundImage,
      ConstraintLayout calloutContainer, ImageView calloutIcon, TextView calloutText,
      ImageView chevron, ImageView calloutChevron, ImageView statusIcon, ConstraintLayout container,
      AppCompatButton deliveryButton, ConstraintLayout filter, RoundCornersImageView logoImage,
      TextView storeName, ConstraintLayout headerActionLayout, ImageView headerActionIcon,
      AppCompatButton takeoutButton, TextView statusText) {
    // Sixteen slots, ids 0 to 15, are reserved, the largest count among these bindings;
    // registering beyond id 15 has no slot.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.addressText = addressText;
    this.infoText = infoText;
    this.backgroundImage = backgroundImage;
    this.calloutContainer = calloutContainer;
    this.calloutIcon = calloutIcon;
    this.calloutText = calloutText;
    this.chevron = chevron;
    this.calloutChevron = calloutChevron;
    this.statusIcon = statusIcon;
    this.container = container;
    this.deliveryButton = deliveryButton;
    this.filter = filter;
    this.logoImage = logoImage;
    this.storeName = storeName;
    this.headerActionLayout = headerActionLayout;
    this.headerActionIcon = headerActionIcon;
    this.takeoutButton = takeoutButton;
    this.statusText = statusText;
  }

  /**
   * The subclass supplies the binding logic; a null view model is accepted.
   */
  public abstract void setViewModel(@Nullable MenuHeaderViewModel viewModel);

  @Nullable
  public MenuHeaderViewModel getViewModel() {
    // Returns null until a view model has been stored in mViewModel.
    return mViewModel;
  }
}
