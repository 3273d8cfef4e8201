package com.ellenia.direto.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter that knows the list it feeds, so changes can be notified after the list's current
 * pass instead of in the middle of it.
 */
abstract class DeliveryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A subclass that knows its list returns it here. With the default null, runAfter runs actions
     * at once, even mid-pass.
     */
    open fun getRecyclerView(): RecyclerView? {
        return null
    }

    /**
     * Posts the action to the list, or runs it at once when there is no list.
     */
    fun runAfter(action: () -> Unit) {
        val recyclerView = getRecyclerView()
        if (recyclerView != null) {
            recyclerView.post { action() }
        } else {
            action()
        }
    }
}
