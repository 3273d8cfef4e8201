package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of actions_wrapper.xml. The views bound by tag or looked up by id are passed in by
 * ActionsWrapperBindingImpl, which does the binding itself.
 */
public abstract class ActionsWrapperBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final Button addToCartButton;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageButton plus;

  @NonNull
  public final ImageButton removeFromCart;

  /**
   * This binding declares no view model, so callers set up the four views directly.
   */
  protected ActionsWrapperBinding(DataBindingComponent bindingComponent, View root,
      Button addToCartButton, TextView amountText, ImageButton plus, ImageButton removeFromCart) {
    // With a count of 0, no LiveData or included binding is observed.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.addToCartButton = addToCartButton;
    this.amountText = amountText;
    this.plus = plus;
    this.removeFromCart = removeFromCart;
  }
}
