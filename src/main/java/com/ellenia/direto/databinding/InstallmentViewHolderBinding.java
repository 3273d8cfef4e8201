/*
 * Abstract data binding base for a row with an icon, two text views, four guidelines and a
 * constraint-layout root, which also holds an InstallmentViewModel as a bindable variable. The
 * views are fixed at construction, while the subclass implements setViewModel. getViewModel
 * returns the stored field, which stays null until something assigns it.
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

import com.ellenia.direto.viewmodel.InstallmentViewModel;

/**
 * Binding of installment_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * InstallmentViewHolderBindingImpl, which does the binding itself.
 */
public abstract class InstallmentViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 5;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView installmentTextView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView interestTextView;

  @Bindable
  protected InstallmentViewModel viewModel;

  /**
   * Views arrive in field order. The four guidelines share one type, so a swap among them compiles
   * without any error.
   */
  protected InstallmentViewHolderBinding(DataBindingComponent bindingComponent, View root,
      ImageView iconView, Guideline guidelineBottom, Guideline guidelineLeft,
      Guideline guidelineRight, Guideline guidelineTop, TextView installmentTextView,
      ConstraintLayout rootLayout, TextView interestTextView) {
    // LOCAL_FIELD_COUNT sizes the superclass table of local observers, so each field the subclass
    // observes needs its own slot below this count.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.iconView = iconView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.installmentTextView = installmentTextView;
    this.rootLayout = rootLayout;
    this.interestTextView = interestTextView;
  }

  public abstract void setViewModel(@Nullable InstallmentViewModel viewModel);

  @Nullable
  public InstallmentViewModel getViewModel() {
    return viewModel;
  }
}
