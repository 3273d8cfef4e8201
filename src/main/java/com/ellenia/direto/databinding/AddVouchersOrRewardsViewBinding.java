/*
 * Holds the nine views of the add vouchers or rewards layout as public fields, each set once in
 * the constructor. It observes no LiveData and declares no variable, so any text or visibility on
 * these views is set by code that uses the binding.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of add_vouchers_or_rewards_view.xml. The views bound by tag or looked up by id are passed in by
 * AddVouchersOrRewardsViewBindingImpl, which does the binding itself.
 */
public abstract class AddVouchersOrRewardsViewBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final ConstraintLayout actionText;

  @NonNull
  public final TextView addOrRemove;

  @NonNull
  public final ConstraintLayout addVoucherOrRewardsWrapper;

  @NonNull
  public final TextView appliedBenefit;

  @NonNull
  public final TextView benefitWarning;

  @NonNull
  public final ProgressBar loadingBenefit;

  @NonNull
  public final ImageView rewardsIcon;

  @NonNull
  public final TextView vouchersOrRewards;

  @NonNull
  public final ConstraintLayout vouchersOrRewardsWrapper;

  /**
   * Three arguments share the type ConstraintLayout and four share TextView, so swapping two of
   * one type would still compile; the order must match the subclass's call.
   */
  protected AddVouchersOrRewardsViewBinding(DataBindingComponent bindingComponent, View root,
      ConstraintLayout actionText, TextView addOrRemove,
      ConstraintLayout addVoucherOrRewardsWrapper, TextView appliedBenefit, TextView benefitWarning,
      ProgressBar loadingBenefit, ImageView rewardsIcon, TextView vouchersOrRewards,
      ConstraintLayout vouchersOrRewardsWrapper) {
    // The zero count tells the base class to reserve no observer slots.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.actionText = actionText;
    this.addOrRemove = addOrRemove;
    this.addVoucherOrRewardsWrapper = addVoucherOrRewardsWrapper;
    this.appliedBenefit = appliedBenefit;
    this.benefitWarning = benefitWarning;
    this.loadingBenefit = loadingBenefit;
    this.rewardsIcon = rewardsIcon;
    this.vouchersOrRewards = vouchersOrRewards;
    this.vouchersOrRewardsWrapper = vouchersOrRewardsWrapper;
  }
}
