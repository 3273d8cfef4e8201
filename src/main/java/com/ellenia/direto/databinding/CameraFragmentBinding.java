package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.CameraViewModel;

/**
 * Binding of camera_fragment.xml. The views bound by tag or looked up by id are passed in by
 * CameraFragmentBindingImpl, which does the binding itself.
 */
public abstract class CameraFragmentBinding extends ViewDataBinding {
  /** The Impl observes no LiveData. */
  private static final int LOCAL_FIELD_COUNT = 0;

  @NonNull
  public final ImageView bottomView;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final ImageView card;

  @NonNull
  public final ImageView topView;

  @Bindable
  protected CameraViewModel viewModel;

  protected CameraFragmentBinding(DataBindingComponent bindingComponent, View root,
      ImageView bottomView, FrameLayout cameraPreview, ImageView card, ImageView topView) {
    // LOCAL_FIELD_COUNT sizes the base class's table of observed fields, so with 0 the Impl may
    // register no LiveData unless this count is raised first.
    super(bindingComponent, root, LOCAL_FIELD_COUNT);
    this.bottomView = bottomView;
    this.cameraPreview = cameraPreview;
    this.card = card;
    this.topView = topView;
  }

  /**
   * The Impl stores the view model and asks for a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable CameraViewModel viewModel);

  /**
   * Returns the stored field as is; null until a view model is set.
   */
  @Nullable
  public CameraViewModel getViewModel() {
    return viewModel;
  }
}
