/*
 * Exposes the eight views of a user message row in the menu as public final fields and carries a
 * bindable MenuUserMessageViewModel. The constructor passes two observed-field slots to
 * ViewDataBinding, then stores each view the subclass hands in.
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

import com.ellenia.direto.viewmodel.MenuUserMessageViewModel;

/**
 * Binding of menu_user_message_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * MenuUserMessageViewHolderBindingImpl, which does the binding itself.
 */
public abstract class MenuUserMessageViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 2;

  /**
   * This and the other three Guideline fields only anchor constraints and draw nothing.
   */
  @NonNull
  public final Guideline bottomGuideline;

  /**
   * An ImageView exposed separately from iconView, so each image can be given its own listener or
   * visibility.
   */
  @NonNull
  public final ImageView clickView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @Bindable
  protected MenuUserMessageViewModel viewModel;

  protected MenuUserMessageViewHolderBinding(DataBindingComponent bindingComponent, View root,
      Guideline bottomGuideline, ImageView clickView, TextView titleView, TextView bodyView,
      Guideline guidelineTop, ImageView iconView, Guideline leftGuideline,
      Guideline rightGuideline) {
    // Two slots, ids 0 and 1, are reserved for the subclass's LiveData registrations.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.bottomGuideline = bottomGuideline;
    this.clickView = clickView;
    this.titleView = titleView;
    this.bodyView = bodyView;
    this.guidelineTop = guidelineTop;
    this.iconView = iconView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
  }

  /**
   * The subclass supplies the binding logic; a null view model is accepted.
   */
  public abstract void setViewModel(@Nullable MenuUserMessageViewModel viewModel);

  @Nullable
  public MenuUserMessageViewModel getViewModel() {
    // Returns null until a view model has been stored in the protected field.
    return viewModel;
  }
}
