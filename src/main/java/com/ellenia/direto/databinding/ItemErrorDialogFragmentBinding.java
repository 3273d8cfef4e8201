/*
 * Abstract data binding base for a dialog with a button, a linear-layout container and four text
 * views, plus a bindable ItemErrorDialogViewModel. The views are fixed at construction. The view
 * model is set through the subclass's setViewModel and read back with getViewModel, which returns
 * null until it is set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel;

/**
 * Binding of item_error_dialog_fragment.xml. The views bound by tag or looked up by id are passed in by
 * ItemErrorDialogFragmentBindingImpl, which does the binding itself.
 */
public abstract class ItemErrorDialogFragmentBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout availability;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView highlightedText;

  @NonNull
  public final TextView title;

  @Bindable
  protected ItemErrorDialogViewModel viewModel;

  /**
   * cancelButton is a TextView while actionButton is a Button, and all arguments must follow field
   * order.
   */
  protected ItemErrorDialogFragmentBinding(DataBindingComponent bindingComponent, View root,
      Button actionButton, LinearLayout availability, TextView cancelButton, TextView description,
      TextView highlightedText, TextView title) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.actionButton = actionButton;
    this.availability = availability;
    this.cancelButton = cancelButton;
    this.description = description;
    this.highlightedText = highlightedText;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable ItemErrorDialogViewModel viewModel);

  @Nullable
  public ItemErrorDialogViewModel getViewModel() {
    return viewModel;
  }
}
