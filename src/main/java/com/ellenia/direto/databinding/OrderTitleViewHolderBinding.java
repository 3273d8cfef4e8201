package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel;

/**
 * Binding of order_title_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OrderTitleViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OrderTitleViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected OrderTitleViewModel mModel;

  protected OrderTitleViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView titleText) {
    // One local field: the LiveData behind model.title, which the Impl registers under id 0.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.titleText = titleText;
  }

  public abstract void setModel(@Nullable OrderTitleViewModel model);

  /**
   * Null until setModel has run, and null again after setModel(null).
   */
  @Nullable
  public OrderTitleViewModel getModel() {
    return mModel;
  }
}
