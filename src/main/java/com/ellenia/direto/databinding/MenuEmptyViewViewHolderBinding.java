package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel;

/**
 * Binding of menu_empty_view_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * MenuEmptyViewViewHolderBindingImpl, which does the binding itself.
 */
public abstract class MenuEmptyViewViewHolderBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView noResultText;

  @NonNull
  public final TextView resetSearchText;

  @Bindable
  protected MenuEmptyViewViewModel viewModel;

  /**
   * Argument order must match the Impl. The two TextViews share a type, so a swap still compiles
   * but binds the wrong view.
   */
  protected MenuEmptyViewViewHolderBinding(DataBindingComponent bindingComponent, View root,
      Guideline guideline, TextView noResultText, TextView resetSearchText) {
    // With 0 the base has no observer slots, so any LiveData or observable field the Impl reads
    // needs this raised first.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.guideline = guideline;
    this.noResultText = noResultText;
    this.resetSearchText = resetSearchText;
  }

  public abstract void setViewModel(@Nullable MenuEmptyViewViewModel viewModel);

  @Nullable
  public MenuEmptyViewViewModel getViewModel() {
    return viewModel;
  }
}
