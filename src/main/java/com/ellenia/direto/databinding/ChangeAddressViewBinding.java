/*
 * Abstract data binding base that keeps eight views as public final fields: four text views, two
 * constraint layouts and two images. Callers reach these views directly. It declares no bindable
 * variable, so a subclass only has to pass these views in and run its own bindings.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of change_address_view.xml. The views bound by tag or looked up by id are passed in by
 * ChangeAddressViewBindingImpl, which does the binding itself.
 */
public abstract class ChangeAddressViewBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final ConstraintLayout addressWrapper;

  @NonNull
  public final TextView changeAddress;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView deliveryMethod;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView takeoutOrDeliveryIcon;

  /**
   * Arguments must arrive in field order. Swapping two of the same type, such as address and
   * addressLabel, still compiles but puts the wrong view in each field.
   */
  protected ChangeAddressViewBinding(DataBindingComponent bindingComponent, View root,
      TextView address, TextView addressLabel, ConstraintLayout addressWrapper,
      TextView changeAddress, ConstraintLayout container, TextView deliveryMethod,
      ImageView imageView2, ImageView takeoutOrDeliveryIcon) {
    // The superclass runs first with a local field count of zero, so no LiveData observer slots
    // are reserved.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.address = address;
    this.addressLabel = addressLabel;
    this.addressWrapper = addressWrapper;
    this.changeAddress = changeAddress;
    this.container = container;
    this.deliveryMethod = deliveryMethod;
    this.imageView2 = imageView2;
    this.takeoutOrDeliveryIcon = takeoutOrDeliveryIcon;
  }
}
