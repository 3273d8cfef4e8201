package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of promotion_snackbar.xml. The views bound by tag or looked up by id are passed in by
 * PromotionSnackbarBindingImpl, which does the binding itself.
 */
public abstract class PromotionSnackbarBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final TextView loyaltyBenefit;

  @NonNull
  public final ImageView loyaltyIcon;

  @NonNull
  public final ConstraintLayout snackbarLayout;

  /**
   * This layout declares no variable, so there is no setter; callers reach the three views through
   * these fields.
   */
  protected PromotionSnackbarBinding(DataBindingComponent bindingComponent, View root,
      TextView loyaltyBenefit, ImageView loyaltyIcon, ConstraintLayout snackbarLayout) {
    // A count of 0: nothing is observed and nothing rebinds on its own.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.loyaltyBenefit = loyaltyBenefit;
    this.loyaltyIcon = loyaltyIcon;
    this.snackbarLayout = snackbarLayout;
  }
}
