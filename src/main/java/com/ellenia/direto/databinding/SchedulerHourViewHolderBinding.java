package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.SchedulerHourViewModel;

/**
 * Binding of scheduler_hour_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * SchedulerHourViewHolderBindingImpl, which does the binding itself.
 */
public abstract class SchedulerHourViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  /**
   * Filled from slot 2 of the Impl's bindings array, so moving the label in the layout changes
   * which slot it comes from.
   */
  @NonNull
  public final TextView hourText;

  @NonNull
  public final LinearLayout scheduleCell;

  /**
   * Set only by the Impl's setModel; getModel() returns it as last set, null until then.
   */
  @Bindable
  protected SchedulerHourViewModel mModel;

  protected SchedulerHourViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView hourText,
      LinearLayout scheduleCell) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.hourText = hourText;
    this.scheduleCell = scheduleCell;
  }

  /**
   * In the Impl, a null model stops observing the hour and removes the cell's click listener.
   */
  public abstract void setModel(@Nullable SchedulerHourViewModel model);

  @Nullable
  public SchedulerHourViewModel getModel() {
    return mModel;
  }
}
