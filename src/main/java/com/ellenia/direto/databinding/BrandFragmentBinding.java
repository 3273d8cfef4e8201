/*
 * Holds the views of the brand screen as public fields along with the current BrandViewModel, and
 * leaves the binding to its subclass, which implements setViewModel. The base class is told of
 * five local fields, so the subclass registers LiveData or included bindings under ids 0 to 4.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.BrandViewModel;

/**
 * Binding of brand_fragment.xml. The views bound by tag or looked up by id are passed in by
 * BrandFragmentBindingImpl, which does the binding itself.
 */
public abstract class BrandFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 5;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button askButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final View loadingView;

  @NonNull
  public final ImageView rectangularLogo;

  @NonNull
  public final ImageView squareLogo;

  @NonNull
  public final RecyclerView storesRecycler;

  @NonNull
  public final TextView textAsk;

  @NonNull
  public final TextView textExplanation;

  @Bindable
  protected BrandViewModel mViewModel;

  /**
   * Fourteen views arrive in a fixed order, and four are TextView while two each are Button,
   * ConstraintLayout and ImageView. Swapping two of one type still compiles and stores the wrong
   * view in a field, so the order must follow the subclass's call.
   */
  protected BrandFragmentBinding(DataBindingComponent bindingComponent, View root,
      TextView brandName, Button closeButton, Button askButton, ConstraintLayout rootLayout,
      TextView errorText, ConstraintLayout imageContainer, ProgressBar loading, Group loadingGroup,
      View loadingView, ImageView rectangularLogo, ImageView squareLogo,
      RecyclerView storesRecycler, TextView textAsk, TextView textExplanation) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.brandName = brandName;
    this.closeButton = closeButton;
    this.askButton = askButton;
    this.rootLayout = rootLayout;
    this.errorText = errorText;
    this.imageContainer = imageContainer;
    this.loading = loading;
    this.loadingGroup = loadingGroup;
    this.loadingView = loadingView;
    this.rectangularLogo = rectangularLogo;
    this.squareLogo = squareLogo;
    this.storesRecycler = storesRecycler;
    this.textAsk = textAsk;
    this.textExplanation = textExplanation;
  }

  /**
   * Abstract so the subclass can, along with storing the model, mark it dirty and request a
   * rebind.
   */
  public abstract void setViewModel(@Nullable BrandViewModel viewModel);

  @Nullable
  public BrandViewModel getViewModel() {
    return mViewModel;
  }
}
