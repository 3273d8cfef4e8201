package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsPaymentsViewModel;

/**
 * Binding of about_us_payments_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * AboutUsPaymentsViewHolderBindingImpl, which does the binding itself.
 */
public abstract class AboutUsPaymentsViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 6;

  @NonNull
  public final LinearLayout cashLayout;

  /**
   * This list and creditPaymentsLayout are filled by the holder and are not bound here.
   */
  @NonNull
  public final LinearLayout cashPaymentsLayout;

  @NonNull
  public final LinearLayout creditLayout;

  @NonNull
  public final LinearLayout creditPaymentsLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView installmentsText;

  /**
   * The variable is called model, so it is set through BR.model, not BR.viewModel.
   */
  @Bindable
  protected AboutUsPaymentsViewModel mModel;

  protected AboutUsPaymentsViewHolderBinding(DataBindingComponent bindingComponent, View root,
      LinearLayout cashLayout,
      LinearLayout cashPaymentsLayout,
      LinearLayout creditLayout,
      LinearLayout creditPaymentsLayout,
      TextView headerText,
      TextView installmentsText) {
    // Six slots, 0 to 5, for title, installmentsText, installmentsColor, hasInstallments,
    // hasCreditPayments and hasCashPayments.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.cashLayout = cashLayout;
    this.cashPaymentsLayout = cashPaymentsLayout;
    this.creditLayout = creditLayout;
    this.creditPaymentsLayout = creditPaymentsLayout;
    this.headerText = headerText;
    this.installmentsText = installmentsText;
  }

  public abstract void setModel(@Nullable AboutUsPaymentsViewModel model);

  @Nullable
  public AboutUsPaymentsViewModel getModel() {
    return mModel;
  }
}
