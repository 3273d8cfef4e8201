package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel;

/**
 * Binding of promotion_period_six_hours_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * PromotionPeriodSixHoursViewHolderBindingImpl, which does the binding itself.
 */
public abstract class PromotionPeriodSixHoursViewHolderBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final ImageView infoIcon;

  /**
   * Named mModel and set through setModel, with the variable id BR.model, not BR.viewModel as in
   * the other bindings.
   */
  @Bindable
  protected PromotionPeriodSixHoursViewModel mModel;

  protected PromotionPeriodSixHoursViewHolderBinding(DataBindingComponent bindingComponent, View root,
      ImageView infoIcon) {
    // With a count of 0 the Impl may register no LiveData at all.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.infoIcon = infoIcon;
  }

  /**
   * Null is accepted.
   */
  public abstract void setModel(@Nullable PromotionPeriodSixHoursViewModel model);

  @Nullable
  public PromotionPeriodSixHoursViewModel getModel() {
    return mModel;
  }
}
