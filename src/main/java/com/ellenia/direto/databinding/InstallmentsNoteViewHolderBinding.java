/*
 * Abstract data binding base for a row with a constraint-layout container, three guidelines, an
 * icon and two text views, plus a bindable InstallmentsNoteViewModel. The views are fixed at
 * construction as public final fields, while the view model can change. The subclass implements
 * setViewModel, and getViewModel returns the stored value, or null if none was set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.InstallmentsNoteViewModel;

/**
 * Binding of installments_note_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * InstallmentsNoteViewHolderBindingImpl, which does the binding itself.
 */
public abstract class InstallmentsNoteViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 2;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView titleView;

  /**
   * The field is protected so the subclass setter can write it, and getViewModel reads it back
   * unchanged.
   */
  @Bindable
  protected InstallmentsNoteViewModel viewModel;

  protected InstallmentsNoteViewHolderBinding(DataBindingComponent bindingComponent, View root,
      ConstraintLayout containerLayout, Guideline guidelineBottom, Guideline guidelineLeft,
      Guideline guidelineRight, ImageView icon, TextView note, TextView titleView) {
    // Two local observer slots, numbered 0 and 1, are reserved in the superclass for whatever the
    // subclass observes.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.containerLayout = containerLayout;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.icon = icon;
    this.note = note;
    this.titleView = titleView;
  }

  public abstract void setViewModel(@Nullable InstallmentsNoteViewModel viewModel);

  @Nullable
  public InstallmentsNoteViewModel getViewModel() {
    return viewModel;
  }
}
