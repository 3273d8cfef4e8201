/*
 * Binds a profile list row that is either a saved address or an "add new address" cell. When the
 * item carries an address entry with address data, the row shows the formatted text, an optional
 * upper-cased title and an "in use" badge tinted with the app colour. It also wires click and
 * long-click streams to action subscribers. In any other case, including null data, it shows a
 * green plus icon and the add-new text, hides the title and badge, and routes clicks to the add
 * action. Both branches set the same views, so a recycled row keeps nothing from its previous
 * item.
 */
package com.ellenia.direto.holders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView

class AddressesViewHolder(itemView: View) : BaseViewHolder(itemView) {

    override fun bind(data: Any?) {
        val profileItems = data as ProfileAdapter.ProfileItems?
        profileItems?.address?.address?.let {
            itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).setImageResource(R.drawable.ic_rounded_home)
            itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).setColorFilter(Color.parseColor("#9425F8"))
            itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).visibility = View.GONE
            // Address text is written only when takeout is not 1; otherwise it is cleared.
            if (it.takeout == null || it.takeout != 1) {
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.addressText).text =
                    it.formattedAddress
            } else {
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.addressText).text = null
            }

            val abbName = it.userAddress?.name
            // A null or blank name hides the title.
            if (abbName.isNullOrBlank()) {
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.title).visibility = View.GONE
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.addressText).layoutParams
            } else {
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.title).text = abbName.toUpperCase()
            }

            // The check against true treats a null selected flag as not in use.
            if (profileItems.address?.selected == true) {
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).text =
                    (itemView.context.getText(R.string.in_use) as String).toUpperCase()
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).tintBackground(AppSettings.instance.color)
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).text = null
                itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).visibility = View.GONE
            }

            // RxView click events are mapped from Void to Unit and passed, with the current items,
            // to the cell action subscribers.
            RxView.clicks(itemView).map(VoidToUnit).subscribe(AddressCellAction(profileItems))
            RxView.longClicks(itemView).map(VoidToUnit).subscribe(AddressCellLongAction(profileItems))
        } ?: run {
            itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).setImageResource(R.drawable.ic_rounded_plus)
            itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).setColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.light_green
                )
            )
            itemView.findViewById<ImageView>(com.ellenia.direto.R.id.icon).visibility = View.VISIBLE
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.addressText).text =
                itemView.context.getText(R.string.add_new_address)
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).text = null
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.inUseLabel).visibility = View.GONE
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.title).visibility = View.GONE

            // Clears any long-click listener that a previous address binding set on this recycled
            // view, so the add cell reacts only to taps.
            itemView.setOnLongClickListener(null)
            // The items passed here may be null when the row was bound with no data.
            RxView.clicks(itemView).map(VoidToUnit).subscribe(
                AddAddressCellAction(profileItems)
            )
        }
    }
}
