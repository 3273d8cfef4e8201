package com.ellenia.direto.fragments

import android.view.View

/**
 * A tap on the menu alert hides it.
 */
internal class AlertClickListener(private val fragment: MenuFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any tap anywhere on the alert hides it; v may be null and is not read.
        MenuFragment.hideAlert(fragment)
    }
}
