package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.GenericDialogViewModel;

/**
 * Binding of generic_dialog_fragment.xml. The views bound by tag or looked up by id are passed in by
 * GenericDialogFragmentBindingImpl, which does the binding itself.
 */
public abstract class GenericDialogFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 5;

  @NonNull
  public final Button cancelButton;

  /**
   * confirmButton is a TextView while cancelButton is a Button. The layout's classes must match
   * these fields, or the Impl's casts fail.
   */
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  @Bindable
  protected GenericDialogViewModel viewModel;

  protected GenericDialogFragmentBinding(DataBindingComponent bindingComponent, View root,
      Button cancelButton, TextView confirmButton, TextView description, TextView title) {
    // Reserves five local field ids, 0 to 4, for the Impl's registrations. One more registration
    // needs this count raised.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.description = description;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable GenericDialogViewModel viewModel);

  @Nullable
  public GenericDialogViewModel getViewModel() {
    return viewModel;
  }
}
