package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.InstallmentsViewModel;

/**
 * Binding of installments_fragment.xml. The views bound by tag or looked up by id are passed in by
 * InstallmentsFragmentBindingImpl, which does the binding itself.
 */
public abstract class InstallmentsFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 4;

  /**
   * emptyBackground is a plain View, while emptyView and emptyViewText are typed. The Impl's casts
   * must match the layout's classes.
   */
  @NonNull
  public final View emptyBackground;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the androidx.appcompat Toolbar. A layout that uses the platform Toolbar would fail the
   * Impl's cast.
   */
  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected InstallmentsViewModel viewModel;

  protected InstallmentsFragmentBinding(DataBindingComponent bindingComponent, View root,
      View emptyBackground, ConstraintLayout emptyView, TextView emptyViewText,
      ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar) {
    // Reserves four local field ids, 0 to 3, for the Impl's LiveData. A fifth registration needs
    // this count raised first.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.emptyBackground = emptyBackground;
    this.emptyView = emptyView;
    this.emptyViewText = emptyViewText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable InstallmentsViewModel viewModel);

  @Nullable
  public InstallmentsViewModel getViewModel() {
    return viewModel;
  }
}
