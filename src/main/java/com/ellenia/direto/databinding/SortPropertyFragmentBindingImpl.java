/*
 * Holds the views of the sort picker: the selectSort text, the sortButton radio group and three
 * radio buttons for name, price and default. It has no variables and no observed fields, so the
 * only dirty bit, 0x1, is set by invalidateAll and cleared by executeBindings, with nothing to
 * bind.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.marieMarieBakery.R;

public class SortPropertyFragmentBindingImpl extends SortPropertyFragmentBinding
{

  private static final ViewDataBinding.IncludedLayouts includes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static
  {
    // Slots 1 to 5 hold the listed views, and slot 0 is the root layout.
    sViewsWithIds.put(R.id.selectSort, 1);
    sViewsWithIds.put(R.id.sortButton, 2);
    sViewsWithIds.put(R.id.rbSortName, 3);
    sViewsWithIds.put(R.id.rbSortPrice, 4);
    sViewsWithIds.put(R.id.rbSortDefault, 5);
  }

  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  // one bit per pending change
  private long mDirtyFlags = -1;

  public SortPropertyFragmentBindingImpl(
    DataBindingComponent bindingComponent, View root)
  {
    // 6 slots are used, indices 0 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes,
      sViewsWithIds));
  }

  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private SortPropertyFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
    Object[] bindings)
  {
    // The casts follow the order of the superclass constructor parameters: slots 5, 3, 4, 1 and
    // then 2.
    super(bindingComponent, root, (android.widget.RadioButton) bindings[5],
      (android.widget.RadioButton) bindings[3],
      (android.widget.RadioButton) bindings[4],
      (android.widget.TextView) bindings[1],
      (android.widget.RadioGroup) bindings[2]
    );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (mDirtyFlags != 0)
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    // This layout has no variables.
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Nothing is observed, so no field change ever requests a rebind.
    return false;
  }

  @Override
  public final void executeBindings()
  {
    // There is nothing to bind; clearing the flags lets hasPendingBindings return false.
    synchronized (this)
    {
      mDirtyFlags = 0;
    }
  }
}
