package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of last_order_snackbar.xml. The views bound by tag or looked up by id are passed in by
 * LastOrderSnackbarBindingImpl, which does the binding itself.
 */
public abstract class LastOrderSnackbarBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  /**
   * All four views are set once in the constructor and never reassigned.
   */
  @NonNull
  public final TextView orderNumberText;

  @NonNull
  public final ConstraintLayout snackbarLayout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  protected LastOrderSnackbarBinding(DataBindingComponent bindingComponent, View root,
      TextView orderNumberText,
      ConstraintLayout snackbarLayout,
      ImageView statusIcon,
      TextView statusText) {
    // Zero local fields: nothing is observed, so no LiveData can trigger a rebind.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.orderNumberText = orderNumberText;
    this.snackbarLayout = snackbarLayout;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }
}
