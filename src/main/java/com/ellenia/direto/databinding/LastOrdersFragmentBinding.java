package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.LastOrdersViewModel;

/**
 * Binding of last_orders_fragment.xml. The views bound by tag or looked up by id are passed in by
 * LastOrdersFragmentBindingImpl, which does the binding itself.
 */
public abstract class LastOrdersFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 4;

  /**
   * All four views are non-null and fixed once the constructor has run.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ProgressBar footerProgress;

  @NonNull
  public final RecyclerView lastOrdersRecyclerView;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Null until setViewModel runs; the Impl then registers null LiveData and passes null to
   * bindVisibility.
   */
  @Bindable
  protected LastOrdersViewModel mViewModel;

  protected LastOrdersFragmentBinding(DataBindingComponent bindingComponent, View root,
      LinearLayout emptyLayout,
      ProgressBar footerProgress,
      RecyclerView lastOrdersRecyclerView,
      ProgressBar loadingProgress) {
    // Four local field ids, one per visibility LiveData the Impl observes.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.emptyLayout = emptyLayout;
    this.footerProgress = footerProgress;
    this.lastOrdersRecyclerView = lastOrdersRecyclerView;
    this.loadingProgress = loadingProgress;
  }

  public abstract void setViewModel(@Nullable LastOrdersViewModel viewModel);

  @Nullable
  public LastOrdersViewModel getViewModel() {
    return mViewModel;
  }
}
