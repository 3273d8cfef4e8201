package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of card_security_info_fragment.xml. The views bound by tag or looked up by id are passed in by
 * CardSecurityInfoFragmentBindingImpl, which does the binding itself.
 */
public abstract class CardSecurityInfoFragmentBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView okGotIt;

  @NonNull
  public final TextView title;

  protected CardSecurityInfoFragmentBinding(DataBindingComponent bindingComponent, View root,
      ImageView check, ImageView circle, TextView description, ImageView lockIcon, TextView okGotIt,
      TextView title) {
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.check = check;
    this.circle = circle;
    this.description = description;
    this.lockIcon = lockIcon;
    this.okGotIt = okGotIt;
    this.title = title;
  }
}
