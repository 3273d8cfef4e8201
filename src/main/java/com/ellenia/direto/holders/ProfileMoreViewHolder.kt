/*
 * Binds a profile list entry from a ProfileAdapter.ProfileItems: its title and text color go into
 * the action_name label, and a click on the whole row runs its action.
 */
package com.ellenia.direto.holders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.extensions.findActivity
import com.jakewharton.rxbinding.view.clicks

class ProfileMoreViewHolder(itemView: View) : BaseViewHolder(itemView) {

    override fun bind(o: Any?) {
        val items = o as ProfileAdapter.ProfileItems?
        val activity = itemView.findActivity() ?: return

        itemView.findViewById<TextView>(R.id.action_name).text = items?.title
        // A null color falls back to the dark gray text resource.
        itemView.findViewById<TextView>(R.id.action_name).setTextColor(items?.color ?: ContextCompat.getColor(activity, com.ellenia.marieMarieBakery.R.color.text_dark_gray))

        // The action is read at click time; a null item or a null action makes the click do
        // nothing.
        itemView.clicks().subscribe { items?.action?.invoke() }
    }
}
