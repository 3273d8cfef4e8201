/*
 * Inflates a plain divider row without data binding; the row shows no item data, so bind ignores
 * whatever item it is given.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.marieMarieBakery.R

class OptionsDividerViewHolder(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): OptionsDividerViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.options_divider_view_holder, parent, false)
            return OptionsDividerViewHolder(view)
        }
    }

    override fun bind(item: Any?) {

    }
}
