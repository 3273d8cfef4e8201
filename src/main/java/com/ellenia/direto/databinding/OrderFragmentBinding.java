/*
 * Holds the views of the order screen and the bound OrderViewModel. These are a toolbar, the order
 * items RecyclerView, back and repeat-order buttons, an empty-state icon and text, a progress bar
 * and two visibility Groups. Views are passed in already mapped through the protected constructor.
 * setViewModel is abstract, and getViewModel reads mViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.OrderViewModel;

/**
 * Binding of order_fragment.xml. The views bound by tag or looked up by id are passed in by
 * OrderFragmentBindingImpl, which does the binding itself.
 */
public abstract class OrderFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 6;

  @NonNull
  public final Button backButton;

  /**
   * contentGroup and footerGroup are ConstraintLayout Groups, so one visibility change on either
   * toggles all the views it references.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final Group footerGroup;

  @NonNull
  public final ImageView emptyViewIcon;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the RecyclerView instance is held; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView orderItemsRecycler;

  @NonNull
  public final Button repeatOrderButton;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected OrderViewModel mViewModel;

  protected OrderFragmentBinding(DataBindingComponent bindingComponent, View root,
      Button backButton, Group contentGroup, Group footerGroup, ImageView emptyViewIcon,
      TextView emptyViewText, ProgressBar progressBar, RecyclerView orderItemsRecycler,
      Button repeatOrderButton, Toolbar toolbar) {
    // Six observed-field slots, ids 0 to 5, are reserved for the subclass.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.backButton = backButton;
    this.contentGroup = contentGroup;
    this.footerGroup = footerGroup;
    this.emptyViewIcon = emptyViewIcon;
    this.emptyViewText = emptyViewText;
    this.progressBar = progressBar;
    this.orderItemsRecycler = orderItemsRecycler;
    this.repeatOrderButton = repeatOrderButton;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable OrderViewModel viewModel);

  /**
   * Null until the model is set.
   */
  @Nullable
  public OrderViewModel getViewModel() {
    return mViewModel;
  }
}
