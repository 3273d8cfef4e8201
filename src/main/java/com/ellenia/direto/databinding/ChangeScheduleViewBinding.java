package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of change_schedule_view.xml. The views bound by tag or looked up by id are passed in by
 * ChangeScheduleViewBindingImpl, which does the binding itself.
 */
public abstract class ChangeScheduleViewBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final ImageView changeSchedule;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final TextView time;

  /**
   * changeSchedule and clockIcon share a type, so they must keep this order to match the Impl's
   * super call.
   */
  protected ChangeScheduleViewBinding(DataBindingComponent bindingComponent, View root,
      ImageView changeSchedule, ImageView clockIcon, TextView time) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.changeSchedule = changeSchedule;
    this.clockIcon = clockIcon;
    this.time = time;
  }
}
