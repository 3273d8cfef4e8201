/*
 * Holds the store info dialog's seventeen views and its MoreInfoDialogViewModel as public final
 * fields, each set once by the constructor. The constructor hands the root and the local field
 * count to ViewDataBinding, then stores the views in parameter order, so a caller must pass them
 * in exactly that order. Storing the view model and rebinding are left to the subclass's
 * setViewModel. getViewModel returns that stored field, which is null until setViewModel has run.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel;

/**
 * Binding of more_info_dialog_fragment.xml. The views bound by tag or looked up by id are passed in by
 * MoreInfoDialogFragmentBindingImpl, which does the binding itself.
 */
public abstract class MoreInfoDialogFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 15;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final Button changeAddressButton;

  @NonNull
  public final LinearLayout contactsLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final LinearLayout feeLayout;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView notesText;

  @NonNull
  public final Button phoneButton;

  @NonNull
  public final View phoneDivider;

  @NonNull
  public final Button removeAddressButton;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final Button whatsAppButton;

  @NonNull
  public final View whatsAppDivider;

  @Bindable
  protected MoreInfoDialogViewModel mViewModel;

  protected MoreInfoDialogFragmentBinding(DataBindingComponent bindingComponent, View root,
      LinearLayout addressLayout,
      TextView addressText,
      Button changeAddressButton,
      LinearLayout contactsLayout,
      LinearLayout contentLayout,
      Button emailButton,
      LinearLayout feeLayout,
      TextView feeText,
      ProgressBar loadingProgress,
      TextView notesText,
      Button phoneButton,
      View phoneDivider,
      Button removeAddressButton,
      LinearLayout timeLayout,
      TextView timeText,
      Button whatsAppButton,
      View whatsAppDivider) {
    // The count sizes the parent's table of observed fields. The subclass registers LiveData under
    // ids 0 to 14, so the count must stay above the highest id it uses.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.addressLayout = addressLayout;
    this.addressText = addressText;
    this.changeAddressButton = changeAddressButton;
    this.contactsLayout = contactsLayout;
    this.contentLayout = contentLayout;
    this.emailButton = emailButton;
    this.feeLayout = feeLayout;
    this.feeText = feeText;
    this.loadingProgress = loadingProgress;
    this.notesText = notesText;
    this.phoneButton = phoneButton;
    this.phoneDivider = phoneDivider;
    this.removeAddressButton = removeAddressButton;
    this.timeLayout = timeLayout;
    this.timeText = timeText;
    this.whatsAppButton = whatsAppButton;
    this.whatsAppDivider = whatsAppDivider;
  }

  /**
   * Abstract so that storing the model can also mark it dirty and ask for a rebind. In the
   * subclass, a null model unregisters every LiveData and removes the click listeners.
   */
  public abstract void setViewModel(@Nullable MoreInfoDialogViewModel viewModel);

  @Nullable
  public MoreInfoDialogViewModel getViewModel() {
    return mViewModel;
  }
}
