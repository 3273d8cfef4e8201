package com.ellenia.direto.holders

import android.view.View
import android.widget.TextView
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.MyStreetPresenter

/**
 * A street suggestion of the "my street" tab: the street on the first line, neighbourhood, city
 * and zip below. A tap takes the suggestion to the second step.
 */
class AddressViewHolder(itemView: View, private val fragment: MyStreetFragment) : BaseViewHolder(itemView) {

    override fun bind(data: Any?) {
        // Any other data returns early, so nothing on the row is set.
        val address = data as? Address ?: return
        itemView.findViewById<TextView>(com.ellenia.direto.R.id.title).text = address.street
        // Blank parts are skipped; with no neighbourhood the line reads "City, 01234-000".
        itemView.findViewById<TextView>(com.ellenia.direto.R.id.addressText).text =
                listOf(address.neighborhood, address.city, address.zipCode)
                        .filter { !it.isNullOrBlank() }
                        .joinToString(", ")
        // The fragment's presenter must be a MyStreetPresenter, or the tap throws.
        itemView.setOnClickListener {
            (fragment.presenter as MyStreetPresenter).onSelectAddress(address)
        }
    }
}
