/*
 * Holds the views of the search menu screen and a SearchMenuViewModel reference, but binds no
 * expression. setViewModel only stores the reference, and executeBindings only clears the single
 * full-rebind bit, 0x2, set by invalidateAll.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.BR;
import com.ellenia.direto.viewmodel.SearchMenuViewModel;
import com.ellenia.marieMarieBakery.R;

public class SearchMenuFragmentBindingImpl extends SearchMenuFragmentBinding
{

  private static final ViewDataBinding.IncludedLayouts includes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static
  {
    // The toolbar, search bar, store list and empty view take slots 1 to 4; the root LinearLayout
    // is slot 0.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.searchBar, 2);
    sViewsWithIds.put(R.id.storeRecyclerView, 3);
    sViewsWithIds.put(R.id.empty_view, 4);
  }

  // views
  private final android.widget.LinearLayout rootLayout;
  // one bit per pending change
  private long mDirtyFlags = -1;

  public SearchMenuFragmentBindingImpl(
    DataBindingComponent bindingComponent, View root)
  {
    // 5 slots are used, indices 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes,
      sViewsWithIds));
  }

  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  private SearchMenuFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
    Object[] bindings)
  {
    super(bindingComponent, root, (android.widget.TextView) bindings[4],
      (android.widget.EditText) bindings[2],
      (androidx.recyclerview.widget.RecyclerView) bindings[3],
      (androidx.appcompat.widget.Toolbar) bindings[1]
    );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
  public final void setViewModel(SearchMenuViewModel ViewModel)
  {
    // Sets no dirty bit and requests no rebind, so nothing on screen changes when the view model
    // is replaced.
    this.viewModel = ViewModel;
  }

  @Override
  public final void executeBindings()
  {
    synchronized (this)
    {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    if (BR.viewModel == variableId)
    {
      setViewModel((SearchMenuViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Nothing is observed, so no field change marks this binding dirty.
    return false;
  }
}
