/*
 * Shows a profile section heading by writing the item's title into the title_view TextView; the
 * caller supplies the already inflated view.
 */
package com.ellenia.direto.holders

import android.view.View
import android.widget.TextView
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.marieMarieBakery.R

class ProfileSectionHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    override fun bind(item: Any?) {
        val items = item as ProfileAdapter.ProfileItems?
        val title = this.itemView.findViewById<TextView>(R.id.title_view)
        // A null item sets null text, which the TextView shows as empty.
        title.text = items?.title
    }

}
