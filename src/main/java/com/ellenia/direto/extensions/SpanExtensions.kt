package com.ellenia.direto.extensions

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat

/** Sets [span] over start until end and returns the builder, for chaining. */
fun SpannableStringBuilder.withSpan(span: Any, start: Int, end: Int): SpannableStringBuilder {
    // EXCLUSIVE_EXCLUSIVE: text inserted later at either end of the range does not take the span.
    // start and end must lie within 0..length, or setSpan throws IndexOutOfBoundsException.
    setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/** This text in [color], whole or from start until end; spans already on it are kept. */
fun CharSequence.colored(@ColorInt color: Int, start: Int = 0, end: Int = length): SpannableStringBuilder =
    SpannableStringBuilder(this).withSpan(ForegroundColorSpan(color), start, end)

/** This text in bold, whole or from start until end. */
fun CharSequence.bold(start: Int = 0, end: Int = length): SpannableStringBuilder =
    styledRange(Typeface.BOLD, start, end)

/** Applies a [Typeface] style (BOLD, ITALIC, BOLD_ITALIC) from start until end. */
fun CharSequence.styledRange(style: Int, start: Int, end: Int): SpannableStringBuilder =
    SpannableStringBuilder(this).withSpan(StyleSpan(style), start, end)

/** This text at [size] scaled pixels. */
fun CharSequence.sized(size: Float): SpannableStringBuilder =
    SpannableStringBuilder(this).withSpan(AbsoluteSizeSpan(size.toInt(), true), 0, length)

/** This text struck through, as for a price before a promotion. */
fun CharSequence.strikeThrough(): SpannableStringBuilder =
    SpannableStringBuilder(this).withSpan(StrikethroughSpan(), 0, length)

/** Reads the simple HTML (bold, line breaks) that some strings carry. */
fun String.toFormatted(): CharSequence = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Makes the whole text a link that runs [action]; the TextView needs a LinkMovementMethod. */
fun CharSequence.makeClickable(action: () -> Unit): SpannableStringBuilder =
    SpannableStringBuilder(this).withSpan(object : ClickableSpan() {
        // ClickableSpan also draws the text underlined in the link colour by default; override
        // updateDrawState to change that.
        override fun onClick(widget: View) = action()
    }, 0, length)
