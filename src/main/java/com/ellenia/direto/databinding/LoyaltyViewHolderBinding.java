/*
 * Holds the seven views of the loyalty card and the LoyaltyViewModel variable for
 * LoyaltyViewHolderBindingImpl and for code that reaches the views by name. The views are fixed in
 * the constructor. The view model is written by the subclass's setViewModel and read through
 * getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.LoyaltyViewModel;
import com.ellenia.direto.widgets.DoubleProgressBar;

/**
 * Binding of loyalty_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * LoyaltyViewHolderBindingImpl, which does the binding itself.
 */
public abstract class LoyaltyViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 8;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CardView loyaltyCard;

  @NonNull
  public final DoubleProgressBar loyaltyProgressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView rewardsText;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected LoyaltyViewModel mViewModel;

  protected LoyaltyViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView descriptionText,
      ImageView iconImage,
      CardView loyaltyCard,
      DoubleProgressBar loyaltyProgressBar,
      TextView progressText,
      TextView rewardsText,
      TextView titleText) {
    // Reserves eight observer slots in the base class, matching the local field ids 0 to 7 that
    // the subclass registers.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.descriptionText = descriptionText;
    this.iconImage = iconImage;
    this.loyaltyCard = loyaltyCard;
    this.loyaltyProgressBar = loyaltyProgressBar;
    this.progressText = progressText;
    this.rewardsText = rewardsText;
    this.titleText = titleText;
  }

  /**
   * getViewModel returns null until an implementation of this method has stored a value.
   */
  public abstract void setViewModel(@Nullable LoyaltyViewModel viewModel);

  @Nullable
  public LoyaltyViewModel getViewModel() {
    return mViewModel;
  }
}
