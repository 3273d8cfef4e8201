/*
 * Binds the pizza options screen to a PizzaOptionsViewModel and to an included actions_wrapper
 * layout. Its bits are 0x1 for a change in the included binding, 0x2 for a change in the name
 * LiveData, 0x4 for a view model swap and 0x8 for a full rebind. The name LiveData sets the
 * toolbar title. On a full rebind pizzaImage is tinted and closeView is painted with the color
 * from AppSettings. invalidateAll, hasPendingBindings and executeBindings each also act on
 * actionsWrapper, so the included layout is refreshed in the same pass.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.BR;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaOptionsViewModel;
import com.ellenia.marieMarieBakery.R;

public class PizzaOptionsFragmentBindingImpl extends PizzaOptionsFragmentBinding
{

  private static final ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray sViewsWithIds;

  static
  {
    // The include table is sized to the 9 slots; the actions_wrapper include goes into slot 4,
    // inside the root view at index 0.
    includes = new ViewDataBinding.IncludedLayouts(9);
    includes.setIncludes(0,
      new String[] {"actions_wrapper"},
      new int[] {4},
      new int[] {R.layout.actions_wrapper});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header, 5);
    sViewsWithIds.put(R.id.flavorsTab, 6);
    sViewsWithIds.put(R.id.extrasTab, 7);
    sViewsWithIds.put(R.id.pizzaOptionsRecyclerView, 8);
  }

  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  // one bit per pending change
  private long mDirtyFlags = -1;

  public PizzaOptionsFragmentBindingImpl(
    DataBindingComponent bindingComponent, View root)
  {
    // 9 slots are used here, indices 0 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes,
      sViewsWithIds));
  }

  private PizzaOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
    Object[] bindings)
  {
    super(bindingComponent, root, (ActionsWrapperBinding) bindings[4],
      (android.widget.TextView) bindings[7],
      (android.widget.TextView) bindings[6],
      (androidx.constraintlayout.widget.ConstraintLayout) bindings[5],
      (android.widget.ImageView) bindings[2],
      (androidx.recyclerview.widget.RecyclerView) bindings[8],
      (android.view.View) bindings[3],
      (androidx.appcompat.widget.Toolbar) bindings[1]
    );
    // Registers actionsWrapper as a child of this binding.
    setContainedBinding(this.actionsWrapper);
    this.pizzaImage.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.closeView.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      // 0x8 is the full-rebind bit; it falls inside both masks that executeBindings tests, 0x8 and
      // 0xe.
      mDirtyFlags = 0x8L;
    }
    // Invalidates the included layout as well, so that it also rebinds in full.
    actionsWrapper.invalidateAll();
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
    // Pending work in the included binding counts as pending work here.
    if (actionsWrapper.hasPendingBindings())
    {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    if (BR.viewModel == variableId)
    {
      setViewModel((PizzaOptionsViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    switch (localFieldId)
    {
      case 0:
        return onChangeActionsWrapper(fieldId);
      // Local field 1 is the name LiveData, which executeBindings registers through
      // updateLiveDataRegistration(1, ...).
      case 1:
        return onChangeViewModelName(fieldId);
    }
    return false;
  }
  private boolean onChangeActionsWrapper(int fieldId)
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
  private boolean onChangeViewModelName(int fieldId)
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

  @Override
  public final void setViewModel(PizzaOptionsViewModel ViewModel)
  {
    this.viewModel = ViewModel;
    synchronized (this)
    {
      mDirtyFlags |= 0x4L;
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
    int androidUtilsAppSettingsGetPizzaOptionsCloseColor = 0;
    MutableLiveData<String> androidxLifecycleMutableLiveDataJavaLangStringName = null;
    PizzaOptionsViewModel ViewModel = this.viewModel;
    // AppSettings is read only on a full rebind, so a later change to the store color appears
    // only after invalidateAll.
    if ((dirtyFlags & 0x8L) != 0)
    {

      // read AppSettings.getInstance().color
      androidUtilsAppSettingsGetPizzaOptionsCloseColor = AppSettings.getInstance().getColor();
    }
    // 0xe is 0x2, 0x4 and 0x8 combined; for example, flags of 0x2 (the name changed) read the name
    // again and set the title, while 0x2 & 0x8 is 0, so the color is not read again.
    if ((dirtyFlags & 0xeL) != 0)
    {

      if (ViewModel != null)
      {
        // read viewModel.name
        androidxLifecycleMutableLiveDataJavaLangStringName = ViewModel.getName();
      }
      // A null view model leaves the local as null, and registering null stops any earlier
      // observation of the name.
      updateLiveDataRegistration(1, androidxLifecycleMutableLiveDataJavaLangStringName);

    }
    if ((dirtyFlags & 0x8L) != 0)
    {

      BindingAdapterKt.bindImageTint(this.pizzaImage, Integer.valueOf(getColorFromResource(pizzaImage, R.color.shimmer_color)));
      // The integer color from AppSettings is turned into a drawable and used as the closeView
      // background.
      ViewBindingAdapter.setBackground(this.closeView, Converters.convertColorToDrawable(androidUtilsAppSettingsGetPizzaOptionsCloseColor));
    }
    if ((dirtyFlags & 0xeL) != 0)
    {

      // Receives the LiveData itself, which may be null, so the title follows it through the
      // adapter.
      com.ellenia.direto.utils.BindingAdapterKt.bindToolbarTitle(this.toolbar, androidxLifecycleMutableLiveDataJavaLangStringName);
    }
    // The included layout runs its own pending bindings at the end of this pass.
    executeBindingsOn(this.actionsWrapper);
  }
}
