/*
 * Binds a search row to a PizzaItemSearchViewModel: it observes the view model's layoutState
 * LiveData and passes it to contentLayout, and on a full rebind it also sets tinted icons on the
 * back, search and clear buttons and tints iconImage. Pending work is kept in mDirtyFlags: 0x1
 * when layoutState changes, 0x2 when the view model is replaced, and 0x4 for a full rebind.
 * setViewModel and onChangeData set bits, and setViewModel and invalidateAll request a rebind.
 * executeBindings then takes and clears the flags under the lock and applies only the blocks whose
 * bits are set.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.helpers.DrawableHelper;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel;
import com.ellenia.marieMarieBakery.R;

public class PizzaItemSearchViewHolderBindingImpl extends PizzaItemSearchViewHolderBinding
{

  private static final ViewDataBinding.IncludedLayouts includes = null;
  /**
   * Maps views that have ids but no bound expressions to slots 6 to 9 of the bindings array, after
   * the bound views in slots 0 to 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static
  {
    sViewsWithIds.put(R.id.categoriesSpinner, 6);
    sViewsWithIds.put(R.id.categoriesGroup, 7);
    sViewsWithIds.put(R.id.searchGroup, 8);
    sViewsWithIds.put(R.id.search, 9);
  }

  private final FrameLayout rootFrame;
  // one bit per pending change
  private long mDirtyFlags = -1;

  public PizzaItemSearchViewHolderBindingImpl(
    DataBindingComponent bindingComponent, View root)
  {
    // 10 is the size of the bindings array, covering slots 0 to 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes,
      sViewsWithIds));
  }

  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // Assigns rather than ORs because 0x4 alone already falls inside every mask that
      // executeBindings tests (0x4 and 0x7), so every binding is refreshed.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  private PizzaItemSearchViewHolderBindingImpl(DataBindingComponent bindingComponent, View root,
    Object[] bindings)
  {
    // The cast order must match the parameter order of the superclass constructor, not the slot
    // order; for example, slot 4 is the first button and slot 3 is the last.
    super(bindingComponent, root, (android.widget.Button) bindings[4],
      (androidx.constraintlayout.widget.Group) bindings[7],
      (android.widget.ImageView) bindings[2],
      (android.widget.Spinner) bindings[6],
      (android.widget.Button) bindings[5],
      (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
      (android.widget.EditText) bindings[9],
      (androidx.constraintlayout.widget.ConstraintLayout) bindings[8],
      (android.widget.Button) bindings[3]
    );
    // Once a bound view has been found and stored in its field, its tag is cleared.
    this.backButton.setTag(null);
    this.iconImage.setTag(null);
    this.clearButton.setTag(null);
    this.contentLayout.setTag(null);
    this.rootFrame = (android.widget.FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    this.searchButton.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit so that the first executeBindings applies every binding.
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // Any set bit means work is pending, including the initial value of -1.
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
      setViewModel((PizzaItemSearchViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
      // Local field 0 is the layoutState LiveData, which executeBindings registers through
      // updateLiveDataRegistration(0, ...).
      case 0:
        return onChangeData(fieldId);
    }
    return false;
  }
  private boolean onChangeData(int fieldId)
  {
    // Only fieldId 0 marks layoutState dirty; any other id returns false and sets no bit.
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

  @Override
  public final void setViewModel(PizzaItemSearchViewModel ViewModel)
  {
    this.viewModel = ViewModel;
    synchronized (this)
    {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public final void executeBindings()
  {
    // Takes a snapshot and clears it under the lock, so a change that arrives while views are
    // being bound sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this)
    {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MutableLiveData<Boolean> androidxLifecycleMutableLiveDataJavaLangBooleanData = null;
    com.ellenia.direto.viewmodel.PizzaItemSearchViewModel ViewModel = this.viewModel;
    // 0x7 covers a layoutState change, a view model swap and a full rebind; for example, after
    // setViewModel the flags are 0x2, 0x2 & 0x7 is not 0, and layoutState is read again.
    if ((dirtyFlags & 0x7L) != 0)
    {

      if (ViewModel != null)
      {
        // read viewModel.layoutState
        androidxLifecycleMutableLiveDataJavaLangBooleanData = ViewModel.getLayoutState();
      }
      // With a null view model this registers null, so any LiveData that was observed before is no
      // longer watched.
      updateLiveDataRegistration(0, androidxLifecycleMutableLiveDataJavaLangBooleanData);

    }
    // Icons and tints depend only on resources, so they are applied only on a full rebind; a view
    // model swap alone (0x2) skips this block.
    if ((dirtyFlags & 0x4L) != 0)
    {

      // Below SDK 16 the back and search buttons keep their layout backgrounds, while the clear
      // button is still set through ViewBindingAdapter.
      if (ViewDataBinding.getBuildSdkInt() >= 16)
      {
        this.backButton.setBackground(
          DrawableHelper.tint(AppCompatResources
            .getDrawable(backButton.getContext(), R.drawable.ic_arrow_back)));
        this.searchButton.setBackground(
          DrawableHelper.tint(AppCompatResources
            .getDrawable(searchButton.getContext(), R.drawable.ic_search)));
      }
      BindingAdapterKt.bindImageTint(this.iconImage, Integer.valueOf(getColorFromResource(iconImage, R.color.darkGray)));
      ViewBindingAdapter.setBackground(this.clearButton,
        DrawableHelper.tint(AppCompatResources
            .getDrawable(clearButton.getContext(), R.drawable.ic_clear_circle),
          getColorFromResource(clearButton, R.color.pinkishGrey)));
    }
    if ((dirtyFlags & 0x7L) != 0)
    {

      // Receives the LiveData object itself, which may be null, and not its current value.
      BindingAdapterKt.bindLayoutState(this.contentLayout, androidxLifecycleMutableLiveDataJavaLangBooleanData);
    }
  }
}
