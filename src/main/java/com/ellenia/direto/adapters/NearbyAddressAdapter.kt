/*
 * Lists the addresses around the device. Setting the list redraws every row, and a tap on a row
 * calls showSecondStep on the hosting fragment with that row's address.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.marieMarieBakery.R

/**
 * The addresses around the device's position; a tap takes one to the second step of the
 * "my location" tab.
 */
class NearbyAddressAdapter(private val fragment: MyLocationFragment) : RecyclerView.Adapter<NearbyAddressAdapter.NearbyAddressViewHolder>() {

    var addresses: List<Address> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NearbyAddressViewHolder {
        return NearbyAddressViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_address, parent, false))
    }

    override fun onBindViewHolder(holder: NearbyAddressViewHolder, position: Int) {
        val address = addresses[position]
        // Null or blank parts are dropped before joining, so a street "Main St" with no number
        // shows just "Main St", with no trailing comma.
        holder.title.text = listOf(address.street, address.number)
                .filter { !it.isNullOrBlank() }
                .joinToString(", ")
        // Same rule for the second line: with no neighborhood, it reads "city, zip code".
        holder.description.text = listOf(address.neighborhood, address.city, address.zipCode)
                .filter { !it.isNullOrBlank() }
                .joinToString(", ")
        // The listener captures this row's address and is replaced on each bind, so a recycled row
        // never opens the address it showed before.
        holder.itemView.setOnClickListener {
            fragment.showSecondStep(address)
        }
    }

    override fun getItemCount(): Int = addresses.size

    class NearbyAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(com.ellenia.direto.R.id.title)
        val description: TextView = itemView.findViewById(com.ellenia.direto.R.id.addressText)
    }
}
