/*
 * Callback taking a Boolean. When false, it shows a snackbar whose action hands the captured item
 * to the fragment's undoItem; when true, it does nothing.
 */
package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.marieMarieBakery.R

internal class ItemDeletedCallback(
    private val fragment: ReviewOrderFragment,
    private val it: ItemWithProperties
) : (Boolean) -> Unit {
    override fun invoke(showTimeout: Boolean) {
        if (!showTimeout) {
            val text = fragment.resources.getString(R.string.cart_item_removed)
            // Inside this lambda a plain it would be the clicked View, so this.it selects the
            // stored item.
            val listener = View.OnClickListener { fragment.undoItem(this.it) }

            fragment.showSnackBar(text, listener)
        }
    }
}
