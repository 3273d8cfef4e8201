package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_availability_dialog_fragment.xml. The views bound by tag or looked up by id are passed in by
 * ItemAvailabilityDialogFragmentBindingImpl, which does the binding itself.
 */
public abstract class ItemAvailabilityDialogFragmentBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final TableLayout availabilityTable;

  @NonNull
  public final TextView highlightedText;

  @NonNull
  public final TextView title;

  protected ItemAvailabilityDialogFragmentBinding(DataBindingComponent bindingComponent, View root,
      TableLayout availabilityTable, TextView highlightedText, TextView title) {
    // With a field count of 0, the Impl registers no LiveData, so no observed value updates these
    // three views.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.availabilityTable = availabilityTable;
    this.highlightedText = highlightedText;
    this.title = title;
  }
}
