package com.ellenia.direto.fragments

import android.view.View

/**
 * The toolbar's arrow scrolls the menu back to its top.
 */
internal class ToolbarNavigationClickListener(private val fragment: MenuFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Jumps to the first row at once, without a smooth scroll.
        fragment.layoutManager.scrollToPosition(0)
    }
}
