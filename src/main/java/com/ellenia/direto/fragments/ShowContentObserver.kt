/*
 * Toggles the menu list: only false hides it, so null shows it too, and nothing changes while the
 * fragment has no view.
 */
package com.ellenia.direto.fragments

import androidx.lifecycle.Observer
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.marieMarieBakery.R

/**
 * Shows or hides the menu list.
 */
internal class ShowContentObserver(private val fragment: MenuFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        fragment.view?.findViewById<RecyclerView>(R.id.menuRecyclerView)?.visibility = if (t == false) View.GONE else View.VISIBLE
    }
}
