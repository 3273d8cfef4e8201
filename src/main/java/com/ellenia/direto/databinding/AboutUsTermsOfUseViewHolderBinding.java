package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel;

/**
 * Binding of about_us_terms_of_use_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * AboutUsTermsOfUseViewHolderBindingImpl, which does the binding itself.
 */
public abstract class AboutUsTermsOfUseViewHolderBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final ImageView openInNewIcon;

  @NonNull
  public final TextView textView;

  @Bindable
  protected AboutUsTermsOfUseViewModel mViewModel;

  protected AboutUsTermsOfUseViewHolderBinding(DataBindingComponent bindingComponent, View root,
      ImageView openInNewIcon, TextView textView) {
    // A count of 0 leaves no slot for updateLiveDataRegistration. Observing a LiveData here would
    // need this count raised.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.openInNewIcon = openInNewIcon;
    this.textView = textView;
  }

  public abstract void setViewModel(@Nullable AboutUsTermsOfUseViewModel viewModel);

  @Nullable
  public AboutUsTermsOfUseViewModel getViewModel() {
    // Null until setViewModel stores a model in this field.
    return mViewModel;
  }
}
