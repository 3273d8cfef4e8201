/*
 * Holds the twenty-six views of the new card screen and its NewCardViewModel as public final
 * fields, each set once by the constructor. The constructor hands the root and the local field
 * count to ViewDataBinding, then stores each view in the same order as its parameters.
 * setViewModel is left abstract. getViewModel returns the protected viewModel field, which this
 * class never writes, so it stays null until an implementation of setViewModel stores a model.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.NewCardViewModel;
import com.ellenia.direto.widgets.DeliveryTextView;
import com.ellenia.direto.widgets.NonSwipableViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of new_card_fragment.xml. The views bound by tag or looked up by id are passed in by
 * NewCardFragmentBindingImpl, which does the binding itself.
 */
public abstract class NewCardFragmentBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 10;

  @NonNull
  public final AppCompatButton cardBrandButton;

  @NonNull
  public final ConstraintLayout billingAddressLayout;

  @NonNull
  public final ImageView missingAddressIcon;

  /**
   * A ConstraintLayout Group, so visibility set on it applies to every view it references.
   */
  @NonNull
  public final Group billingAddressGroup;

  @NonNull
  public final CheckBox billingAddressCheckBox;

  @NonNull
  public final TextView billingAddressText;

  @NonNull
  public final TextView billingAddressTitle;

  /**
   * cardPreview and cardPreviewBack are typed as plain View, so code reaching them through this
   * binding gets only View methods unless it casts.
   */
  @NonNull
  public final View cardPreview;

  @NonNull
  public final View cardPreviewBack;

  @NonNull
  public final ScrollView cardScrollView;

  @NonNull
  public final DeliveryTextView fieldError;

  @NonNull
  public final View finishOrder;

  @NonNull
  public final CardView installmentCard;

  @NonNull
  public final ImageView installmentChevron;

  /**
   * Also a Group, so the installment views it references show and hide together.
   */
  @NonNull
  public final Group installmentGroup;

  @NonNull
  public final TextView installmentText;

  @NonNull
  public final TextView installmentTitle;

  @NonNull
  public final FloatingActionButton nextButton;

  @NonNull
  public final View phonyForm;

  @NonNull
  public final FloatingActionButton previousButton;

  @NonNull
  public final CheckBox saveCardCheckBox;

  @NonNull
  public final ImageButton scanCardButton;

  @NonNull
  public final ImageButton securityInfo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final NonSwipableViewPager viewpager;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected NewCardViewModel viewModel;

  /**
   * Each parameter is assigned to the field with the same name. Passing arguments out of order
   * still compiles when the types match, for example the two FloatingActionButtons nextButton and
   * previousButton, or the TextViews billingAddressText and billingAddressTitle.
   */
  protected NewCardFragmentBinding(DataBindingComponent bindingComponent, View root,
      AppCompatButton cardBrandButton, ConstraintLayout billingAddressLayout,
      ImageView missingAddressIcon, Group billingAddressGroup, CheckBox billingAddressCheckBox,
      TextView billingAddressText, TextView billingAddressTitle, View cardPreview,
      View cardPreviewBack, ScrollView cardScrollView, DeliveryTextView fieldError,
      View finishOrder, CardView installmentCard, ImageView installmentChevron,
      Group installmentGroup, TextView installmentText, TextView installmentTitle,
      FloatingActionButton nextButton, View phonyForm, FloatingActionButton previousButton,
      CheckBox saveCardCheckBox, ImageButton scanCardButton, ImageButton securityInfo,
      Toolbar toolbar, NonSwipableViewPager viewpager, ConstraintLayout rootLayout) {
    // Ten local field ids are reserved with the parent. Any LiveData or included binding that an
    // implementation registers must use an id from 0 to 9.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.cardBrandButton = cardBrandButton;
    this.billingAddressLayout = billingAddressLayout;
    this.missingAddressIcon = missingAddressIcon;
    this.billingAddressGroup = billingAddressGroup;
    this.billingAddressCheckBox = billingAddressCheckBox;
    this.billingAddressText = billingAddressText;
    this.billingAddressTitle = billingAddressTitle;
    this.cardPreview = cardPreview;
    this.cardPreviewBack = cardPreviewBack;
    this.cardScrollView = cardScrollView;
    this.fieldError = fieldError;
    this.finishOrder = finishOrder;
    this.installmentCard = installmentCard;
    this.installmentChevron = installmentChevron;
    this.installmentGroup = installmentGroup;
    this.installmentText = installmentText;
    this.installmentTitle = installmentTitle;
    this.nextButton = nextButton;
    this.phonyForm = phonyForm;
    this.previousButton = previousButton;
    this.saveCardCheckBox = saveCardCheckBox;
    this.scanCardButton = scanCardButton;
    this.securityInfo = securityInfo;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable NewCardViewModel viewModel);

  @Nullable
  public NewCardViewModel getViewModel() {
    return viewModel;
  }
}
