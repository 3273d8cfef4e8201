/*
 * Sets the visibility of the progress bar, the recycler view and the empty layout from three
 * Boolean LiveData on a PromotionsViewModel. Its bits are 0x1 for progressVisible, 0x2 for
 * listVisible, 0x4 for emptyVisible, 0x8 for a view model swap and 0x10 for a full rebind. Each
 * LiveData is registered under the local id (0, 1 or 2) that onFieldChange dispatches on. When one
 * of them changes, only its bit is set, so only the matching view is updated.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PromotionsViewModel;
import com.ellenia.marieMarieBakery.R;

public class PromotionsFragmentBindingImpl extends PromotionsFragmentBinding
{

  private static final ViewDataBinding.IncludedLayouts includes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static
  {
    // Views that have ids but no bound expressions take slots 4 to 7; the bound views use slots 0
    // to 3.
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.coordinatorLayout, 5);
    sViewsWithIds.put(R.id.emptyBackground, 6);
    sViewsWithIds.put(R.id.emptyViewText, 7);
  }

  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  // one bit per pending change
  private long mDirtyFlags = -1;

  public PromotionsFragmentBindingImpl(
    DataBindingComponent bindingComponent, View root)
  {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes,
      sViewsWithIds));
  }

  private PromotionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
    Object[] bindings)
  {
    super(bindingComponent, root, (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5],
      (android.view.View) bindings[6],
      (androidx.constraintlayout.widget.ConstraintLayout) bindings[3],
      (android.widget.TextView) bindings[7],
      (android.widget.ProgressBar) bindings[2],
      (androidx.recyclerview.widget.RecyclerView) bindings[1],
      (androidx.appcompat.widget.Toolbar) bindings[4]
    );
    this.emptyLayout.setTag(null);
    this.progressBar.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // 0x10 falls inside each of the masks 0x19, 0x1a and 0x1c, so a full rebind reads and binds
      // all three values.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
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
    if (BR.viewModel == variableId)
    {
      setViewModel((PromotionsViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // The case numbers match the registration ids used in executeBindings: 0 for progress, 1 for
    // list and 2 for empty.
    switch (localFieldId)
    {
      case 0:
        return onChangeProgressVisible(fieldId);
      case 1:
        return onChangeListVisible(fieldId);
      case 2:
        return onChangeEmptyVisible(fieldId);
    }
    return false;
  }
  private boolean onChangeProgressVisible(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeListVisible(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEmptyVisible(int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void setViewModel(PromotionsViewModel ViewModel)
  {
    this.viewModel = ViewModel;
    synchronized (this)
    {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public final void executeBindings()
  {
    long dirtyFlags = 0;
    synchronized (this)
    {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MutableLiveData<Boolean> androidxLifecycleMutableLiveDataJavaLangBooleanProgressVisible = null;
    com.ellenia.direto.viewmodel.PromotionsViewModel ViewModel = this.viewModel;
    MutableLiveData<Boolean> androidxLifecycleMutableLiveDataJavaLangBooleanListVisible = null;
    MutableLiveData<Boolean> androidxLifecycleMutableLiveDataJavaLangBooleanEmptyVisible = null;

    // 0x1f covers all five bits, so any pending change enters this block.
    if ((dirtyFlags & 0x1fL) != 0)
    {


      // 0x19 is progressVisible, a view model swap and a full rebind; for example, if emptyVisible
      // changes the flags are 0x4, so 0x4 & 0x19 and 0x4 & 0x1a are 0 and only the 0x1c branches
      // run.
      if ((dirtyFlags & 0x19L) != 0)
      {

        if (ViewModel != null)
        {
          // read viewModel.progressVisible
          androidxLifecycleMutableLiveDataJavaLangBooleanProgressVisible = ViewModel.getProgressVisible();
        }
        // When the view model is null this registers null, so the old progressVisible LiveData is
        // no longer observed.
        updateLiveDataRegistration(0, androidxLifecycleMutableLiveDataJavaLangBooleanProgressVisible);
      }
      if ((dirtyFlags & 0x1aL) != 0)
      {

        if (ViewModel != null)
        {
          // read viewModel.listVisible
          androidxLifecycleMutableLiveDataJavaLangBooleanListVisible = ViewModel.getListVisible();
        }
        updateLiveDataRegistration(1, androidxLifecycleMutableLiveDataJavaLangBooleanListVisible);
      }
      if ((dirtyFlags & 0x1cL) != 0)
      {

        if (ViewModel != null)
        {
          // read viewModel.emptyVisible
          androidxLifecycleMutableLiveDataJavaLangBooleanEmptyVisible = ViewModel.getEmptyVisible();
        }
        updateLiveDataRegistration(2, androidxLifecycleMutableLiveDataJavaLangBooleanEmptyVisible);
      }
    }
    // Each view is updated under the same mask as the read above, so a view never gets the null
    // left in a local whose read was skipped.
    if ((dirtyFlags & 0x1cL) != 0)
    {

      BindingAdapterKt.bindVisibility(this.emptyLayout, androidxLifecycleMutableLiveDataJavaLangBooleanEmptyVisible);
    }
    if ((dirtyFlags & 0x19L) != 0)
    {

      BindingAdapterKt.bindVisibility(this.progressBar, androidxLifecycleMutableLiveDataJavaLangBooleanProgressVisible);
    }
    if ((dirtyFlags & 0x1aL) != 0)
    {

      BindingAdapterKt.bindVisibility(this.recyclerView, androidxLifecycleMutableLiveDataJavaLangBooleanListVisible);
    }
  }
}
