/*
 * Holds the views of one scheduler date row and its SchedulerDateViewModel for a subclass that
 * performs the binding. There are two text labels, a selection image and four ConstraintLayout
 * guidelines. The constructor gives ViewDataBinding the root and two observed-field slots, then
 * keeps each view in a final field. setViewModel is abstract. getViewModel returns the protected
 * field, which is null until a model is set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel;

/**
 * Binding of scheduler_date_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * SchedulerDateViewHolderBindingImpl, which does the binding itself.
 */
public abstract class SchedulerDateViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 2;

  @NonNull
  public final TextView dayLabelText;

  /**
   * Guidelines draw nothing; they are fixed lines in the ConstraintLayout that the other views are
   * positioned against.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final TextView relativeDateText;

  @Bindable
  protected SchedulerDateViewModel viewModel;

  protected SchedulerDateViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView dayLabelText, Guideline guidelineBottom, Guideline guidelineLeft,
      Guideline guidelineRight, Guideline guidelineTop, ImageView selectImage,
      TextView relativeDateText) {
    // Two slots are reserved for observed values, so the subclass may register local field ids 0
    // and 1.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.dayLabelText = dayLabelText;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.selectImage = selectImage;
    this.relativeDateText = relativeDateText;
  }

  public abstract void setViewModel(@Nullable SchedulerDateViewModel viewModel);

  @Nullable
  public SchedulerDateViewModel getViewModel() {
    return viewModel;
  }
}
