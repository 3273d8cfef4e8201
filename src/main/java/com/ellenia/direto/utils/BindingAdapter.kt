package com.ellenia.direto.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.LiveData
import com.google.android.material.button.MaterialButton
import com.ellenia.marieMarieBakery.R

/*
 * Binding adapters: the data-binding classes call these with a view and the view model's
 * LiveData, and again each time that LiveData changes.
 */

/**
 * Shows or hides [view]: a Boolean true shows it and false or no value removes it (GONE); an Int
 * is taken as the visibility itself (View.VISIBLE, INVISIBLE or GONE).
 */
fun bindVisibility(view: View, data: LiveData<*>?) {
    // An Int is used as it stands, so it must be one of the View visibility constants. Any other
    // type, null included, gives GONE.
    view.visibility = when (val value = data?.value) {
        is Int -> value
        true -> View.VISIBLE
        else -> View.GONE
    }
}

/** The opposite of [bindVisibility] for a Boolean: true removes the view. */
fun bindHidden(view: View, data: LiveData<Boolean>?) {
    // No value shows the view.
    view.visibility = if (data?.value == true) View.GONE else View.VISIBLE
}

fun bindText(view: TextView, data: LiveData<out CharSequence>?) {
    view.text = data?.value
}

/** Shows the text, or removes the view when there is none. */
fun setOptionalText(view: TextView, data: LiveData<out CharSequence>?) {
    val text = data?.value
    view.text = text
    // Empty text hides the view just like null does.
    view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** Text with simple HTML (bold, line breaks). */
fun bindHtmlText(view: TextView, data: LiveData<String>?) {
    view.text = data?.value?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
}

fun bindTextColor(view: TextView, data: LiveData<Int>?) {
    // No value leaves the current colour.
    data?.value?.let { view.setTextColor(it) }
}

fun bindBackgroundColor(view: View, @ColorInt color: Int) {
    view.setBackgroundColor(color)
}

/** Tints the background drawable, keeping its shape (rounded badges, buttons). */
fun bindBackgroundTint(view: View, @ColorInt color: Int) {
    // A tint list is used because a plain colour would replace the drawable and lose its shape.
    ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
}

fun bindBackgroundTint(view: View, data: LiveData<Int>?) {
    data?.value?.let { bindBackgroundTint(view, it) }
}

fun setBackgroundDrawable(view: View, drawable: Drawable?) {
    ViewCompat.setBackground(view, drawable)
}

fun setBackgroundDrawable(view: View, data: LiveData<Drawable>?) {
    setBackgroundDrawable(view, data?.value)
}

fun bindImageDrawable(view: ImageView, drawable: Drawable?) {
    view.setImageDrawable(drawable)
}

fun bindImageDrawable(view: ImageView, data: LiveData<Drawable>?) {
    view.setImageDrawable(data?.value)
}

/** The icon of a button: a MaterialButton's icon, otherwise the drawable before the text. */
fun setIconDrawable(view: Button, drawable: Drawable?) {
    // The icon takes the start position, and the other compound drawables are cleared.
    if (view is MaterialButton) view.icon = drawable
    else view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
}

/** The card icon on the card-brand button, before its text. */
fun bindCardIcon(view: Button, data: LiveData<Drawable>?) {
    setIconDrawable(view, data?.value)
}

fun bindImageResource(view: ImageView, data: LiveData<Int>?) {
    // No value keeps the current image.
    data?.value?.let { view.setImageResource(it) }
}

/** Tints the image; no colour clears the tint. */
fun bindImageTint(view: ImageView, @ColorInt color: Int?) {
    ImageViewCompat.setImageTintList(view, color?.let { ColorStateList.valueOf(it) })
}

fun bindImageTint(view: ImageView, data: LiveData<Int>?) {
    bindImageTint(view, data?.value)
}

fun bindIndeterminateTint(view: ProgressBar, @ColorInt color: Int) {
    view.indeterminateTintList = ColorStateList.valueOf(color)
}

fun bindAlpha(view: View, data: LiveData<Float>?) {
    // No value means fully opaque.
    view.alpha = data?.value ?: 1f
}

fun bindEnabled(view: View, data: LiveData<Boolean>?) {
    // The view stays disabled until the value is exactly true.
    view.isEnabled = data?.value == true
}

/** An unavailable item stays on screen but greyed out and not clickable. */
fun bindLayoutState(view: View, data: LiveData<Boolean>?) {
    // Only false disables the view; no value leaves the item enabled. Example: false gives alpha
    // 0.5.
    val enabled = data?.value != false
    view.isEnabled = enabled
    view.alpha = if (enabled) 1f else 0.5f
}

/** The colour of a badge's text (the menu's free-delivery footer: black, or white on green). */
fun bindBadge(view: TextView, data: LiveData<Int>?) = bindTextColor(view, data)

/** Start padding in pixels, other paddings kept. */
fun bindPaddingStart(view: View, data: LiveData<Int>?) {
    // No value leaves the padding as it is.
    val start = data?.value ?: return
    view.setPaddingRelative(start, view.paddingTop, view.paddingEnd, view.paddingBottom)
}

/** Top margin in pixels. */
fun setTopMarginLive(view: View, data: LiveData<Int>?) {
    val top = data?.value ?: return
    // A view whose parent gives no margin params is left alone.
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = top
    // The params are set back so that the view is laid out again with the new margin.
    view.layoutParams = params
}

fun bindToolbarTitle(view: Toolbar, data: LiveData<String>?) {
    view.title = data?.value
}
