package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel;

/**
 * Binding of menu_session_title_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * MenuSessionTitleViewHolderBindingImpl, which does the binding itself.
 */
public abstract class MenuSessionTitleViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final ConstraintLayout categoryContent;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected MenuSessionTitleViewModel viewModel;

  /**
   * The Impl passes categoryContent then titleView. Their types differ, so a swap fails to compile
   * rather than binding the wrong view.
   */
  protected MenuSessionTitleViewHolderBinding(DataBindingComponent bindingComponent, View root,
      ConstraintLayout categoryContent, TextView titleView) {
    // One observer slot, id 0; a second LiveData in the Impl needs this raised to 2.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.categoryContent = categoryContent;
    this.titleView = titleView;
  }

  public abstract void setViewModel(@Nullable MenuSessionTitleViewModel viewModel);

  /**
   * Null until setViewModel runs, and again after setViewModel(null).
   */
  @Nullable
  public MenuSessionTitleViewModel getViewModel() {
    return viewModel;
  }
}
