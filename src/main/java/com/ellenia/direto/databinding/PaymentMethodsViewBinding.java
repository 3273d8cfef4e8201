package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of payment_methods_view.xml. The views bound by tag or looked up by id are passed in by
 * PaymentMethodsViewBindingImpl, which does the binding itself.
 */
public abstract class PaymentMethodsViewBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final TextView brand1;

  @NonNull
  public final TextView brand2;

  @NonNull
  public final ImageView brandIcon1;

  @NonNull
  public final ImageView brandIcon2;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references in the
   * layout at once.
   */
  @NonNull
  public final Group secondBrand;

  protected PaymentMethodsViewBinding(DataBindingComponent bindingComponent, View root,
      TextView brand1,
      TextView brand2,
      ImageView brandIcon1,
      ImageView brandIcon2,
      Group secondBrand) {
    // 0 local fields. Nothing in this layout follows LiveData.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.brand1 = brand1;
    this.brand2 = brand2;
    this.brandIcon1 = brandIcon1;
    this.brandIcon2 = brandIcon2;
    this.secondBrand = secondBrand;
  }
}
