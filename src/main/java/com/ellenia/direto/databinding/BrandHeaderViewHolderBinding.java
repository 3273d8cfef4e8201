/*
 * Holds the fifteen views of the brand header row and its BrandHeaderViewModel, with the binding
 * itself in a subclass that implements setViewModel. The base class is given nine local fields,
 * one for each LiveData or included binding that subclass observes.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;

/**
 * Binding of brand_header_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * BrandHeaderViewHolderBindingImpl, which does the binding itself.
 */
public abstract class BrandHeaderViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 9;

  @NonNull
  public final TextView alreadyHaveRegisteredAddress;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView brandDescription;

  @NonNull
  public final TextView brandTitle;

  /**
   * A Guideline only positions other views in a ConstraintLayout and draws nothing itself.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout chooseStore;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView loginIcon;

  @NonNull
  public final ImageView provideYourAddress;

  @NonNull
  public final View roundedCorner;

  @NonNull
  public final Button refreshData;

  /**
   * Typed as the app's RoundCornersImageView, so its own methods are reachable through this field
   * without a cast.
   */
  @NonNull
  public final RoundCornersImageView user;

  @NonNull
  public final TextView weNeedYourAddress;

  @Bindable
  protected BrandHeaderViewModel mViewModel;

  /**
   * Five arguments are TextView and five ImageView, so swapping two of one type still compiles;
   * the order must follow the subclass's call.
   */
  protected BrandHeaderViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView alreadyHaveRegisteredAddress, TextView brandName, TextView brandDescription,
      TextView brandTitle, Guideline guideline, ImageView headerBackground, ImageView icon,
      LinearLayout chooseStore, ImageView logo, ImageView loginIcon, ImageView provideYourAddress,
      View roundedCorner, Button refreshData, RoundCornersImageView user,
      TextView weNeedYourAddress) {
    // Nine reserves one observer slot per local field id, 0 to 8, for the subclass.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.alreadyHaveRegisteredAddress = alreadyHaveRegisteredAddress;
    this.brandName = brandName;
    this.brandDescription = brandDescription;
    this.brandTitle = brandTitle;
    this.guideline = guideline;
    this.headerBackground = headerBackground;
    this.icon = icon;
    this.chooseStore = chooseStore;
    this.logo = logo;
    this.loginIcon = loginIcon;
    this.provideYourAddress = provideYourAddress;
    this.roundedCorner = roundedCorner;
    this.refreshData = refreshData;
    this.user = user;
    this.weNeedYourAddress = weNeedYourAddress;
  }

  /**
   * Abstract so the subclass can also mark the view model dirty and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable BrandHeaderViewModel viewModel);

  @Nullable
  public BrandHeaderViewModel getViewModel() {
    return mViewModel;
  }
}
