package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel;

/**
 * Binding of last_order_divider_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * LastOrderDividerViewHolderBindingImpl, which does the binding itself.
 */
public abstract class LastOrderDividerViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  /**
   * Set once in the constructor from the tagged view and never reassigned.
   */
  @NonNull
  public final TextView dateText;

  /**
   * Null until setViewModel runs; the Impl then binds with a null LiveData.
   */
  @Bindable
  protected LastOrderDividerViewModel mViewModel;

  protected LastOrderDividerViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView dateText) {
    // Local field ids used by the Impl must stay below this count.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.dateText = dateText;
  }

  public abstract void setViewModel(@Nullable LastOrderDividerViewModel viewModel);

  @Nullable
  public LastOrderDividerViewModel getViewModel() {
    return mViewModel;
  }
}
