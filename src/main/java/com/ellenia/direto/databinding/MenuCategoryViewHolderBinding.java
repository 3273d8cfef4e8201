package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MenuCategoryViewModel;

/**
 * Binding of menu_category_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * MenuCategoryViewHolderBindingImpl, which does the binding itself.
 */
public abstract class MenuCategoryViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 2;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nameText;

  /**
   * The field keeps its m prefix, but the Impl reaches it as BR.viewModel, the id setVariable
   * matches and setViewModel notifies.
   */
  @Bindable
  protected MenuCategoryViewModel mViewModel;

  /**
   * The Impl passes bindings[2] as descriptionText and bindings[1] as nameText, so this order must
   * track that mapping.
   */
  protected MenuCategoryViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView descriptionText,
      TextView nameText) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.descriptionText = descriptionText;
    this.nameText = nameText;
  }

  public abstract void setViewModel(@Nullable MenuCategoryViewModel viewModel);

  @Nullable
  public MenuCategoryViewModel getViewModel() {
    return mViewModel;
  }
}
