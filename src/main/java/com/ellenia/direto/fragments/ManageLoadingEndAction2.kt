package com.ellenia.direto.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.marieMarieBakery.R

/**
 * End of the menu list's fade-in: it is shown.
 */
internal class ManageLoadingEndAction2(private val fragment: MenuFragment) : Runnable {
    override fun run() {
        // With ?. nothing happens if the view went before the fade ended.
        fragment.view?.findViewById<RecyclerView>(R.id.menuRecyclerView)?.visibility = View.VISIBLE
    }
}
