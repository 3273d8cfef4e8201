/*
 * Declares the search screen's views (toolbar, search bar, store list and empty view) together
 * with its view model variable. An implementing subclass finds the views in the inflated layout
 * and passes them in, and it also provides setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.SearchMenuViewModel;

/**
 * Binding of search_menu_fragment.xml. The views bound by tag or looked up by id are passed in by
 * SearchMenuFragmentBindingImpl, which does the binding itself.
 */
public abstract class SearchMenuFragmentBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final RecyclerView storeRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only the subclass's setViewModel writes this field, so getViewModel returns null until that
   * setter has run.
   */
  @Bindable
  protected SearchMenuViewModel viewModel;

  protected SearchMenuFragmentBinding(DataBindingComponent bindingComponent, View root,
      TextView emptyView, EditText searchBar, RecyclerView storeRecyclerView, Toolbar toolbar) {
    // Zero local fields means the base class keeps no slots for observed LiveData or included
    // bindings.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.emptyView = emptyView;
    this.searchBar = searchBar;
    this.storeRecyclerView = storeRecyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SearchMenuViewModel viewModel);

  @Nullable
  public SearchMenuViewModel getViewModel() {
    return viewModel;
  }
}
