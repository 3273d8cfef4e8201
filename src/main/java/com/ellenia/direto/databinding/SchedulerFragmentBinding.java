package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.SchedulerViewModel;

/**
 * Binding of scheduler_fragment.xml. The views bound by tag or looked up by id are passed in by
 * SchedulerFragmentBindingImpl, which does the binding itself.
 */
public abstract class SchedulerFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 9;

  @NonNull
  public final Button clearScheduleButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout hoursLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Named mViewModel here, unlike the other bindings; the Impl reads this field directly in
   * executeBindings.
   */
  @Bindable
  protected SchedulerViewModel mViewModel;

  protected SchedulerFragmentBinding(DataBindingComponent bindingComponent, View root,
      Button clearScheduleButton,
      Button confirmButton,
      LinearLayout contentLayout,
      TextView errorText,
      LinearLayout hoursLayout,
      ProgressBar progressBar) {
    // Nine slots, one per LiveData the Impl registers, with local field ids 0 to 8.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.clearScheduleButton = clearScheduleButton;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.errorText = errorText;
    this.hoursLayout = hoursLayout;
    this.progressBar = progressBar;
  }

  /**
   * Null is accepted; the Impl then also removes the click listeners.
   */
  public abstract void setViewModel(@Nullable SchedulerViewModel viewModel);

  @Nullable
  public SchedulerViewModel getViewModel() {
    return mViewModel;
  }
}
