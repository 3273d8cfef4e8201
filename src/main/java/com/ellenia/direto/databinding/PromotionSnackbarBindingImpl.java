/*
 * Holds the views of the promotion snackbar layout: the root layout, the loyalty icon and the
 * loyalty benefit text. There are no variables and no observed fields, so the only dirty bit, 0x1,
 * is set by invalidateAll and cleared by executeBindings, with nothing to apply.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.marieMarieBakery.R;

public class PromotionSnackbarBindingImpl extends PromotionSnackbarBinding
{

  private static final ViewDataBinding.IncludedLayouts includes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static
  {
    // The icon goes in slot 1 and the text in slot 2; slot 0 is the root snackbarLayout.
    sViewsWithIds.put(R.id.loyaltyIcon, 1);
    sViewsWithIds.put(R.id.loyaltyBenefit, 2);
  }

  // one bit per pending change
  private long mDirtyFlags = -1;

  public PromotionSnackbarBindingImpl(
    DataBindingComponent bindingComponent, View root)
  {
    // 3 slots are used, indices 0 to 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes,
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

  private PromotionSnackbarBindingImpl(DataBindingComponent bindingComponent, View root,
    Object[] bindings)
  {
    super(bindingComponent, root, (android.widget.TextView) bindings[2],
      (android.widget.ImageView) bindings[1],
      (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
    );
    this.snackbarLayout.setTag(null);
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
    // Nothing is observed, so no change ever marks this binding dirty.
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
