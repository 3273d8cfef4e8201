package com.ellenia.direto.extensions

import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ellenia.direto.utils.ImageUrlHandler

/** The activity this view lives in, unwrapping context wrappers; null when there is none. */
fun View.findActivity(): AppCompatActivity? {
    var context = context
    // Walks the base contexts, since views inflated with a themed or other wrapped context do not
    // hold the activity directly. An application context ends the loop with null.
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) return context
        context = context.baseContext
    }
    return null
}

/** Tints this view's background drawable, e.g. buttons and badges in the brand colour; no view, no tint. */
fun View?.tintBackground(@ColorInt color: Int) {
    this ?: return
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}

/** Tints what the view shows: the image of an ImageView, the background of any other view. */
fun View?.tint(@ColorInt color: Int) {
    // A null receiver is not an ImageView, so it goes to tintBackground, which returns early.
    if (this is ImageView) ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
    else tintBackground(color)
}

/** Tints the check mark of a radio button or check box. */
fun CompoundButton.applyButtonColor(@ColorInt color: Int) {
    CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color))
}

/** Raises the view by [elevationDp] and sets whether its content is clipped to its outline. */
fun View.applyExtra(elevationDp: Float, clipToOutline: Boolean) {
    // Takes dp and converts them, unlike setViewElevation, which takes pixels: 4 dp at density 2.0
    // gives 8 px.
    ViewCompat.setElevation(this, elevationDp * resources.displayMetrics.density)
    // Clipping follows the view's outline, usually from its background shape; without an outline
    // it has no effect.
    this.clipToOutline = clipToOutline
}

/** Sets the elevation in pixels. */
fun View?.setViewElevation(elevation: Float) {
    this ?: return
    ViewCompat.setElevation(this, elevation)
}

/** Replaces the background drawable. */
fun View?.setBackgroundCompat(drawable: Drawable?) {
    this ?: return
    ViewCompat.setBackground(this, drawable)
}

/** True while the view is shown. */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** The compound drawables of a TextView, to be coloured together. */
fun TextView?.drawables(): CompoundDrawables =
    CompoundDrawables(this?.compoundDrawablesRelative?.filterNotNull().orEmpty())

/** The drawables around a TextView's text. */
class CompoundDrawables(private val drawables: List<Drawable>) {
    fun setColorFilter(colorFilter: ColorFilter?) {
        // All drawables share the same filter object; null clears the filter.
        drawables.forEach { it.colorFilter = colorFilter }
    }
}

/** Sets the CoordinatorLayout behaviour of this child view. */
fun View.setBehavior(behavior: CoordinatorLayout.Behavior<*>?) {
    (layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
}

/** Scrolls smoothly until the item at [position] sits at the top edge of the list. */
fun RecyclerView.snapToEdge(position: Int) {
    val scroller = object : LinearSmoothScroller(context) {
        // SNAP_TO_START stops with the item's start at the list's start edge, not at the smallest
        // scroll that brings it into view.
        override fun getVerticalSnapPreference() = SNAP_TO_START
        override fun getHorizontalSnapPreference() = SNAP_TO_START
    }
    scroller.targetPosition = position
    // Without a layout manager nothing scrolls.
    layoutManager?.startSmoothScroll(scroller)
}

/** Loads an image from the backend into this view. */
fun ImageView?.loadImage(url: String?) {
    this ?: return
    // Glide.with(view) ties the request to the view's fragment or activity, so the load stops when
    // that is destroyed.
    Glide.with(this).load(ImageUrlHandler.buildUrl(url)).into(this)
}

/** Runs [action] when this animation ends. */
fun Animation.onAnimationEnd(action: () -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        // Replaces any listener already set on this animation; only one is kept.
        override fun onAnimationEnd(animation: Animation?) = action()
    })
}
