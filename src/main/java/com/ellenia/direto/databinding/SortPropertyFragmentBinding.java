package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of sort_property_fragment.xml. The views bound by tag or looked up by id are passed in by
 * SortPropertyFragmentBindingImpl, which does the binding itself.
 */
public abstract class SortPropertyFragmentBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  /**
   * Each option is exposed as its own field so a caller can check or read one directly.
   */
  @NonNull
  public final RadioButton rbSortDefault;

  @NonNull
  public final RadioButton rbSortName;

  @NonNull
  public final RadioButton rbSortPrice;

  @NonNull
  public final TextView selectSort;

  @NonNull
  public final RadioGroup sortButton;

  /**
   * This binding has no variables: nothing is bound from data, so the sort choice is read from and
   * set on these views directly.
   */
  protected SortPropertyFragmentBinding(DataBindingComponent bindingComponent, View root,
      RadioButton rbSortDefault, RadioButton rbSortName, RadioButton rbSortPrice,
      TextView selectSort, RadioGroup sortButton) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.rbSortDefault = rbSortDefault;
    this.rbSortName = rbSortName;
    this.rbSortPrice = rbSortPrice;
    this.selectSort = selectSort;
    this.sortButton = sortButton;
  }
}
