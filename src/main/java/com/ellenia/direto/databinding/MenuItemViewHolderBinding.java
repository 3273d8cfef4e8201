/*
 * Exposes the thirteen views of one menu item row as public final fields and carries a bindable
 * MenuItemViewModel. The constructor passes eleven observed-field slots to ViewDataBinding, then
 * stores each view the subclass hands in, in parameter order. Binding logic lives in the subclass
 * behind the abstract setter.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MenuItemViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;

/**
 * Binding of menu_item_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * MenuItemViewHolderBindingImpl, which does the binding itself.
 */
public abstract class MenuItemViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 11;

  @NonNull
  public final TextView priceView;

  /**
   * Typed only as View, so only generic View operations such as visibility are available without a
   * cast.
   */
  @NonNull
  public final View featuredView;

  /**
   * The four Guideline fields draw nothing and only anchor constraints, yet they are exposed like
   * every other view.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final RoundCornersImageView noteView;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView nameView;

  /**
   * strikePriceView and priceLabelView sit beside priceView as separate TextViews, so each price
   * text can be shown or hidden on its own.
   */
  @NonNull
  public final TextView strikePriceView;

  @NonNull
  public final TextView priceLabelView;

  @NonNull
  public final TextView badgeView;

  /**
   * Typed as FrameLayout, while badgeView above is a TextView; they are separate fields even
   * though both concern the badge.
   */
  @NonNull
  public final FrameLayout badgeLayout;

  @Bindable
  protected MenuItemViewModel viewModel;

  protected MenuItemViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView priceView, View featuredView, Guideline guidelineBottom, Guideline guidelineLeft,
      Guideline guidelineRight, Guideline guidelineTop, RoundCornersImageView noteView,
      ConstraintLayout itemLayout, TextView nameView, TextView strikePriceView,
      TextView priceLabelView, TextView badgeView, FrameLayout badgeLayout) {
    // Eleven slots, ids 0 to 10, are reserved for the subclass's LiveData registrations.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.priceView = priceView;
    this.featuredView = featuredView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.noteView = noteView;
    this.itemLayout = itemLayout;
    this.nameView = nameView;
    this.strikePriceView = strikePriceView;
    this.priceLabelView = priceLabelView;
    this.badgeView = badgeView;
    this.badgeLayout = badgeLayout;
  }

  /**
   * The subclass supplies the binding logic; a null view model is accepted.
   */
  public abstract void setViewModel(@Nullable MenuItemViewModel viewModel);

  @Nullable
  public MenuItemViewModel getViewModel() {
    // Returns null until a view model has been stored in the protected field.
    return viewModel;
  }
}
