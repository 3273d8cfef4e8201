/*
 * Abstract data binding base for a layout with a constraint-layout container, a progress bar,
 * three text views, an image and a plain view, each kept as a public final field. No bindable
 * variable is declared, so code that fills in the values works on these fields directly.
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
 * Binding of free_delivery_progress_view.xml. The views bound by tag or looked up by id are passed in by
 * FreeDeliveryProgressViewBindingImpl, which does the binding itself.
 */
public abstract class FreeDeliveryProgressViewBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final ImageView checkOutline;

  @NonNull
  public final TextView freeDeliveryMinimumValue;

  @NonNull
  public final TextView freeDeliveryProgress;

  @NonNull
  public final ConstraintLayout freeDeliveryProgressContainer;

  @NonNull
  public final ProgressBar freeDeliveryProgressbar;

  @NonNull
  public final TextView freeDeliveryValue;

  @NonNull
  public final View helperView;

  /**
   * The seven views must be passed in field order. helperView is typed as a plain View, so any
   * kind of view fits that slot.
   */
  protected FreeDeliveryProgressViewBinding(DataBindingComponent bindingComponent, View root,
      ImageView checkOutline, TextView freeDeliveryMinimumValue, TextView freeDeliveryProgress,
      ConstraintLayout freeDeliveryProgressContainer, ProgressBar freeDeliveryProgressbar,
      TextView freeDeliveryValue, View helperView) {
    // With zero local fields, no LiveData observers can be registered through this base.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.checkOutline = checkOutline;
    this.freeDeliveryMinimumValue = freeDeliveryMinimumValue;
    this.freeDeliveryProgress = freeDeliveryProgress;
    this.freeDeliveryProgressContainer = freeDeliveryProgressContainer;
    this.freeDeliveryProgressbar = freeDeliveryProgressbar;
    this.freeDeliveryValue = freeDeliveryValue;
    this.helperView = helperView;
  }
}
