package com.ellenia.direto.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.snackbar.Snackbar

/**
 * A snackbar whose content is a layout of its own. The layout is inflated into contentView; the
 * subclass fills it and adds it to container, the snackbar's own view, whose default text and
 * action are hidden.
 */
open class CustomSnackBar(
    context: Context,
    @LayoutRes layoutRes: Int,
    duration: Int,
    coordinatorLayout: View
) {
    /**
     * An empty message, since contentView takes the place of the snackbar's text.
     */
    val snackbar: Snackbar = Snackbar.make(coordinatorLayout, "", duration)

    protected val container: ViewGroup = snackbar.view as ViewGroup

    /**
     * Inflated against container so its layout params fit the snackbar's view, but not attached;
     * the subclass adds it once it is filled.
     */
    protected val contentView: View =
        LayoutInflater.from(context).inflate(layoutRes, container, false)

    init {
        // The snackbar's own message and action are replaced by contentView.
        container.getChildAt(0)?.visibility = View.GONE
        // Drops the snackbar's own padding so contentView reaches its edges.
        container.setPadding(0, 0, 0, 0)
    }

    fun show() {
        snackbar.show()
    }

    fun addCallback(callback: Snackbar.Callback) {
        snackbar.addCallback(callback)
    }
}
