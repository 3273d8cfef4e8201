package com.ellenia.direto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.OptionsNotesViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of options_notes_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OptionsNotesViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OptionsNotesViewHolderBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final TextInputEditText notesText;

  @NonNull
  public final TextInputLayout notesWrapper;

  @Bindable
  protected OptionsNotesViewModel viewModel;

  /**
   * Both views are final and set only here.
   */
  protected OptionsNotesViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextInputEditText notesText, TextInputLayout notesWrapper) {
    // With zero slots this binding can observe no LiveData. The count must be raised before any is
    // registered.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.notesText = notesText;
    this.notesWrapper = notesWrapper;
  }

  /**
   * Takes null, as the annotation allows.
   */
  public abstract void setViewModel(@Nullable OptionsNotesViewModel viewModel);

  @Nullable
  public OptionsNotesViewModel getViewModel() {
    return viewModel;
  }
}
