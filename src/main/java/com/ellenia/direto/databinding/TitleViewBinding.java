package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

/**
 * Binding of title_view.xml, the section title that other layouts include. The views bound by tag
 * are passed in by TitleViewBindingImpl, which does the binding itself.
 */
public abstract class TitleViewBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 1;

  @NonNull
  public final TextView titleText;

  /**
   * The variable is the LiveData itself, not its value, so the binding can observe it;
   * CharSequence allows styled titles.
   */
  @Bindable
  protected MutableLiveData<CharSequence> mTitle;

  protected TitleViewBinding(DataBindingComponent bindingComponent, View root,
      TextView titleText) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.titleText = titleText;
  }

  /**
   * In the Impl, passing null stops observing the previous title.
   */
  public abstract void setTitle(@Nullable MutableLiveData<CharSequence> title);

  @Nullable
  public MutableLiveData<CharSequence> getTitle() {
    return mTitle;
  }
}
