package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dummy_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * DummyViewHolderBindingImpl, which does the binding itself.
 */
public abstract class DummyViewHolderBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  /**
   * No views and no variables: only the root is kept, and the base class gets a field count of 0.
   */
  protected DummyViewHolderBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
  }
}
