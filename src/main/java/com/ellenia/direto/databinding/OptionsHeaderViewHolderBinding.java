/*
 * Holds typed references to the views of the options header row together with the bound
 * OptionsHeaderViewModel. A subclass inflates and maps the layout, hands the views to the
 * protected constructor and implements setViewModel. This class only stores what it is given and
 * returns the model.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.OptionsHeaderViewModel;

/**
 * Binding of options_header_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OptionsHeaderViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OptionsHeaderViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 4;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView ingredientsView;

  @NonNull
  public final TextView flavorsView;

  @Bindable
  protected OptionsHeaderViewModel viewModel;

  protected OptionsHeaderViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView description, Guideline guidelineBottom, Guideline guidelineLeft,
      Guideline guidelineRight, Guideline guidelineTop, TextView titleView,
      TextView ingredientsView, TextView flavorsView) {
    // The count sizes the base class's table of observed fields, so every local field id a
    // subclass registers must be below 4.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.description = description;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.titleView = titleView;
    this.ingredientsView = ingredientsView;
    this.flavorsView = flavorsView;
  }

  public abstract void setViewModel(@Nullable OptionsHeaderViewModel viewModel);

  /**
   * Returns the stored field directly, so it is null until setViewModel has run.
   */
  @Nullable
  public OptionsHeaderViewModel getViewModel() {
    return viewModel;
  }
}
