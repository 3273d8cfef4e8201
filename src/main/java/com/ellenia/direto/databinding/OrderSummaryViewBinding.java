package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of order_summary_view.xml. The views bound by tag or looked up by id are passed in by
 * OrderSummaryViewBindingImpl, which does the binding itself.
 */
public abstract class OrderSummaryViewBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final LinearLayout itemsLayout;

  @NonNull
  public final TextView titleText;

  protected OrderSummaryViewBinding(DataBindingComponent bindingComponent, View root,
      LinearLayout itemsLayout,
      TextView titleText) {
    // A count of 0 leaves no slot for LiveData, so anything shown in these views has to be set on
    // them directly.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.itemsLayout = itemsLayout;
    this.titleText = titleText;
  }
}
