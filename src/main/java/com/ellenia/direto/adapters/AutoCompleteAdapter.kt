/*
 * Shows address results for MyStreetFragment in a RecyclerView, each row an AddressViewHolder that
 * is also handed the fragment; setAddresses swaps the whole list in one step.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.holders.AddressViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.entity.Address
import com.ellenia.marieMarieBakery.R

class AutoCompleteAdapter(private val fragment: MyStreetFragment)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val addresses: ArrayList<Address> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddressViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_address, parent, false), fragment)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(addresses[position])
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    fun setAddresses(list: List<Address>) {
        // The old size is kept before clear so the removal notice covers exactly the old rows;
        // replacing 3 addresses with 5 sends remove(0, 3) and then insert(0, 5).
        val length = addresses.size
        addresses.clear()
        notifyItemRangeRemoved(0, length)
        addresses.addAll(list)
        notifyItemRangeInserted(0, list.size)
    }
}
