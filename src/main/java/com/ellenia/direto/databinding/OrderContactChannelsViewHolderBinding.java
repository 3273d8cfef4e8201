/*
 * Holds the views of an order's contact row and the bound OrderContactChannelsViewModel: a title,
 * plus phone, email and WhatsApp buttons inside nested ConstraintLayouts. A subclass supplies the
 * views through the constructor and implements setViewModel. Nothing in this class observes data
 * or writes to any view.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel;

/**
 * Binding of order_contact_channels_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * OrderContactChannelsViewHolderBindingImpl, which does the binding itself.
 */
public abstract class OrderContactChannelsViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 4;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final ConstraintLayout content;

  /**
   * A single Guideline that only positions other views inside the layout.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button phoneButton;

  @NonNull
  public final Button whatsAppButton;

  /**
   * getViewModel reads this field, so a subclass must assign the model here for the getter to
   * return it.
   */
  @Bindable
  protected OrderContactChannelsViewModel mViewModel;

  protected OrderContactChannelsViewHolderBinding(DataBindingComponent bindingComponent, View root,
      ConstraintLayout constraintLayout, TextView contactUs, ConstraintLayout content,
      Guideline guideline, Button emailButton, TextView titleText, Button phoneButton,
      Button whatsAppButton) {
    // Reserves four observed-field slots, ids 0 to 3, in the base binding.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.constraintLayout = constraintLayout;
    this.contactUs = contactUs;
    this.content = content;
    this.guideline = guideline;
    this.emailButton = emailButton;
    this.titleText = titleText;
    this.phoneButton = phoneButton;
    this.whatsAppButton = whatsAppButton;
  }

  public abstract void setViewModel(@Nullable OrderContactChannelsViewModel viewModel);

  /**
   * Null before any model is set.
   */
  @Nullable
  public OrderContactChannelsViewModel getViewModel() {
    return mViewModel;
  }
}
