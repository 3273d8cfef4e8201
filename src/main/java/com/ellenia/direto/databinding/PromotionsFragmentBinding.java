/*
 * Holds the promotions screen's views for a subclass that performs the binding: a list, a progress
 * bar, an empty-state layout with its text and background, and a toolbar. The constructor hands
 * the root and three observed-field slots to ViewDataBinding, then stores each view in a final
 * field. setViewModel is abstract. getViewModel returns the protected field, which is null while
 * no model is set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.PromotionsViewModel;

/**
 * Binding of promotions_fragment.xml. The views bound by tag or looked up by id are passed in by
 * PromotionsFragmentBindingImpl, which does the binding itself.
 */
public abstract class PromotionsFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 3;

  /**
   * Outer CoordinatorLayout, kept as a field so code outside the layout can reach it directly.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Plain View behind the empty state, typed as View because only View behaviour is needed.
   */
  @NonNull
  public final View emptyBackground;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected PromotionsViewModel viewModel;

  protected PromotionsFragmentBinding(DataBindingComponent bindingComponent, View root,
      CoordinatorLayout coordinatorLayout, View emptyBackground, ConstraintLayout emptyLayout,
      TextView emptyViewText, ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar) {
    // Three slots are reserved for values the subclass observes, one per local field id.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.coordinatorLayout = coordinatorLayout;
    this.emptyBackground = emptyBackground;
    this.emptyLayout = emptyLayout;
    this.emptyViewText = emptyViewText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PromotionsViewModel viewModel);

  @Nullable
  public PromotionsViewModel getViewModel() {
    return viewModel;
  }
}
