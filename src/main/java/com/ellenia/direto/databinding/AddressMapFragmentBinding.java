package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AddressMapViewModel;

/**
 * Binding of address_map_fragment.xml. The views bound by tag or looked up by id are passed in by
 * AddressMapFragmentBindingImpl, which does the binding itself.
 */
public abstract class AddressMapFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final AppCompatButton confirm;

  @NonNull
  public final ProgressBar indeterminateBar;

  /**
   * A plain View, so any view type placed under this id in the layout fits.
   */
  @NonNull
  public final View mapDim;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected AddressMapViewModel mViewModel;

  /**
   * The argument order must match the Impl's call. Only the types of these views are checked, not
   * their ids.
   */
  protected AddressMapFragmentBinding(DataBindingComponent bindingComponent, View root,
      AppCompatButton confirm, ProgressBar indeterminateBar, View mapDim, FrameLayout map,
      ImageView pin, Toolbar toolbar) {
    // One slot, so the Impl can observe only under local field id 0.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.confirm = confirm;
    this.indeterminateBar = indeterminateBar;
    this.mapDim = mapDim;
    this.map = map;
    this.pin = pin;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable AddressMapViewModel viewModel);

  @Nullable
  public AddressMapViewModel getViewModel() {
    // Null until setViewModel stores a model in this field.
    return mViewModel;
  }
}
