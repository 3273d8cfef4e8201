/*
 * Holds the fifteen views of an option row and its OptionViewModel as public final fields, each
 * set once by the constructor. The constructor passes the root and the local field count to
 * ViewDataBinding, then stores each view under the field with the same name. Writing the model and
 * rebinding are left to an implementation of the abstract setViewModel. getViewModel returns the
 * protected field, which is null until that implementation stores a model.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.OptionViewModel;

/**
 * Binding of option_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OptionViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OptionViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 7;

  @NonNull
  public final ImageView addImage;

  /**
   * A ConstraintLayout Group, so one visibility change shows or hides every view it references
   * together.
   */
  @NonNull
  public final Group additionalGroup;

  @NonNull
  public final TextView quantityView;

  /**
   * Five Guideline fields are kept. Guidelines only position other views in a ConstraintLayout and
   * draw nothing themselves.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final ImageView removeImage;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Button subButton;

  @NonNull
  public final TextView additionalView;

  @NonNull
  public final Guideline topGuideline;

  @Bindable
  protected OptionViewModel viewModel;

  /**
   * Views of the same type sit side by side here and would swap silently if arguments were passed
   * out of order. Examples are the five Guidelines, and the TextViews quantityView, nameView,
   * priceView and additionalView.
   */
  protected OptionViewHolderBinding(DataBindingComponent bindingComponent, View root,
      ImageView addImage, Group additionalGroup, TextView quantityView, Guideline bottomGuideline,
      CheckBox checkBox, TextView nameView, Guideline guideline, Guideline leftGuideline,
      TextView priceView, RadioButton radioButton, ImageView removeImage, Guideline rightGuideline,
      Button subButton, TextView additionalView, Guideline topGuideline) {
    // Seven local field ids are reserved with the parent. Any LiveData an implementation registers
    // must use an id from 0 to 6.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.addImage = addImage;
    this.additionalGroup = additionalGroup;
    this.quantityView = quantityView;
    this.bottomGuideline = bottomGuideline;
    this.checkBox = checkBox;
    this.nameView = nameView;
    this.guideline = guideline;
    this.leftGuideline = leftGuideline;
    this.priceView = priceView;
    this.radioButton = radioButton;
    this.removeImage = removeImage;
    this.rightGuideline = rightGuideline;
    this.subButton = subButton;
    this.additionalView = additionalView;
    this.topGuideline = topGuideline;
  }

  public abstract void setViewModel(@Nullable OptionViewModel viewModel);

  @Nullable
  public OptionViewModel getViewModel() {
    // Returns the field as stored, with no rebind or check.
    return viewModel;
  }
}
