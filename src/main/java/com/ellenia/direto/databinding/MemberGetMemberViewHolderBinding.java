/*
 * Exposes the views of one member-get-member row as public final fields and carries a bindable
 * MemberGetMemberViewModel. The constructor passes two observed-field slots to ViewDataBinding,
 * then stores each view the subclass hands in. Nothing here binds data; it only holds references
 * and the view model.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MemberGetMemberViewModel;

/**
 * Binding of member_get_member_view_holder.xml. The views bound by tag or looked up by id are passed in by
 * MemberGetMemberViewHolderBindingImpl, which does the binding itself.
 */
public abstract class MemberGetMemberViewHolderBinding extends ViewDataBinding {
  /** How many LiveData and included bindings the Impl observes, one local field id each. */
  private static final int LOCAL_FIELD_COUNT = 2;

  @NonNull
  public final TextView descriptionView;

  /**
   * Guideline views draw nothing and only anchor constraints, yet they are exposed here like every
   * other view.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView referFriendsImage;

  @NonNull
  public final ConstraintLayout referFriends;

  @NonNull
  public final ImageView chevronImage;

  @NonNull
  public final View referFriendsDivider;

  @NonNull
  public final TextView title;

  @Bindable
  protected MemberGetMemberViewModel viewModel;

  protected MemberGetMemberViewHolderBinding(DataBindingComponent bindingComponent, View root,
      TextView descriptionView, Guideline guidelineLeft, Guideline guidelineRight,
      Guideline guidelineTop, ImageView referFriendsImage, ConstraintLayout referFriends,
      ImageView chevronImage, View referFriendsDivider, TextView title) {
    // Two local field slots are reserved, so the subclass can register LiveData under ids 0 and 1
    // only.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.descriptionView = descriptionView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.referFriendsImage = referFriendsImage;
    this.referFriends = referFriends;
    this.chevronImage = chevronImage;
    this.referFriendsDivider = referFriendsDivider;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable MemberGetMemberViewModel viewModel);

  @Nullable
  public MemberGetMemberViewModel getViewModel() {
    // Returns null until a view model has been stored in the protected field, since the field
    // starts unset.
    return viewModel;
  }
}
