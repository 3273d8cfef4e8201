package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel;

/**
 * Binding of about_us_social_media_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * AboutUsSocialMediaViewHolderBindingImpl, which does the binding itself.
 */
public abstract class AboutUsSocialMediaViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 4;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final Button instagramButton;

  @NonNull
  public final Button websiteButton;

  @Bindable
  protected AboutUsSocialMediaViewModel mViewModel;

  protected AboutUsSocialMediaViewHolderBinding(DataBindingComponent bindingComponent, View root,
      Button facebookButton,
      TextView headerText,
      Button instagramButton,
      Button websiteButton) {
    // The count sizes the table of observed fields. The Impl registers LiveData under ids 0 to 3,
    // so this must stay above the highest id it uses.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.facebookButton = facebookButton;
    this.headerText = headerText;
    this.instagramButton = instagramButton;
    this.websiteButton = websiteButton;
  }

  /**
   * Implementations must store the argument in mViewModel, because getViewModel only reads that
   * field.
   */
  public abstract void setViewModel(@Nullable AboutUsSocialMediaViewModel viewModel);

  @Nullable
  public AboutUsSocialMediaViewModel getViewModel() {
    // Null until setViewModel runs, and null again after it is passed null.
    return mViewModel;
  }
}
