/*
 * Holds the five views of the online checkout screen and its OnlineCheckoutViewModel as public
 * final fields, each set once by the constructor. Storing the model is left to an abstract
 * setViewModel, and getViewModel returns the protected field.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel;

/**
 * Binding of online_checkout_fragment.xml. The views bound by tag or looked up by id are passed in by
 * OnlineCheckoutFragmentBindingImpl, which does the binding itself.
 */
public abstract class OnlineCheckoutFragmentBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final ImageView cardLoading;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView safePlace;

  @NonNull
  public final TextView title;

  /**
   * Read by getViewModel. This class never writes it, so it stays null until an implementation of
   * setViewModel stores a model.
   */
  @Bindable
  protected OnlineCheckoutViewModel viewModel;

  protected OnlineCheckoutFragmentBinding(DataBindingComponent bindingComponent, View root,
      ImageView cardLoading, TextView description, ImageView lockIcon, TextView safePlace,
      TextView title) {
    // A count of zero reserves no local field ids. Observing any LiveData later would first need
    // this count raised.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.cardLoading = cardLoading;
    this.description = description;
    this.lockIcon = lockIcon;
    this.safePlace = safePlace;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable OnlineCheckoutViewModel viewModel);

  @Nullable
  public OnlineCheckoutViewModel getViewModel() {
    return viewModel;
  }
}
