/*
 * Keeps the views of one option property row, such as its choose button, completion icon, count,
 * limit frame and mandatory label, plus the bound OptionsPropertyViewModel. The views arrive
 * already mapped through the protected constructor. setViewModel is abstract, so storing the model
 * and scheduling a rebind are the subclass's job. getViewModel just reads the field back.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.OptionsPropertyViewModel;

/**
 * Binding of options_property_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OptionsPropertyViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OptionsPropertyViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 6;

  /**
   * The four Guidelines are ConstraintLayout anchor lines; they hold no data and only fix where
   * other views sit.
   */
  @NonNull
  public final Guideline bottom;

  @NonNull
  public final ImageView chooseButton;

  @NonNull
  public final ImageView completedIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Guideline left;

  @NonNull
  public final FrameLayout limitLayout;

  @NonNull
  public final TextView mandatoryText;

  @NonNull
  public final Guideline right;

  @NonNull
  public final TextView selectionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Guideline topGuideline;

  @Bindable
  protected OptionsPropertyViewModel viewModel;

  protected OptionsPropertyViewHolderBinding(DataBindingComponent bindingComponent, View root,
      Guideline bottom, ImageView chooseButton, ImageView completedIcon, TextView countText,
      TextView descriptionText, Guideline left, FrameLayout limitLayout, TextView mandatoryText,
      Guideline right, TextView selectionText, TextView titleText, Guideline topGuideline) {
    // Six local field slots are reserved here, so a subclass may observe at most six LiveData or
    // included bindings, with ids 0 to 5.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.bottom = bottom;
    this.chooseButton = chooseButton;
    this.completedIcon = completedIcon;
    this.countText = countText;
    this.descriptionText = descriptionText;
    this.left = left;
    this.limitLayout = limitLayout;
    this.mandatoryText = mandatoryText;
    this.right = right;
    this.selectionText = selectionText;
    this.titleText = titleText;
    this.topGuideline = topGuideline;
  }

  public abstract void setViewModel(@Nullable OptionsPropertyViewModel viewModel);

  /**
   * Null until a subclass has stored a model; nothing here gives it a default.
   */
  @Nullable
  public OptionsPropertyViewModel getViewModel() {
    return viewModel;
  }
}
