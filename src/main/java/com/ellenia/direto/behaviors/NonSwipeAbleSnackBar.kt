package com.ellenia.direto.behaviors

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * Keeps a snackbar from being swiped away; it leaves only by its own timeout or dismiss().
 */
class NonSwipeAbleSnackBar : BaseTransientBottomBar.Behavior() {

    /**
     * Returning false for every view turns off swipe-to-dismiss.
     */
    override fun canSwipeDismissView(child: View): Boolean = false
}
