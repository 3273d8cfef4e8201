package com.ellenia.direto.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Hides the soft keyboard from whichever view has the focus; does nothing without an activity. */
fun Activity?.hideKeyboard() {
    val activity = this ?: return
    // When nothing has focus, an unattached new view stands in; its window token is null.
    val focused = activity.currentFocus ?: View(activity)
    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(focused.windowToken, 0)
}

/** Focuses [view] and opens the soft keyboard for it. */
fun Activity.showKeyboard(view: View) {
    // Focus comes first, because the keyboard opens only for the focused view.
    view.requestFocus()
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_IMPLICIT is a soft request that the system may decline.
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** Colours the status bar with a colour resource; does nothing without an activity. */
fun Activity?.setStatusBarColor(@ColorRes colorRes: Int) {
    val activity = this ?: return
    activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
}
