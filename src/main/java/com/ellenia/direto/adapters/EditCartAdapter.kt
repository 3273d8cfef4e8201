/*
 * Shows the cart items held by EditCartFragment, reading fragment.items on every bind and count,
 * so the adapter keeps no copy and must be notified after that list changes.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.EditCartViewHolder
import com.ellenia.marieMarieBakery.R

class EditCartAdapter(private val fragment: EditCartFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_cart, parent, false)
        return EditCartViewHolder(view, fragment)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(fragment.items[position])
    }

    override fun getItemCount(): Int {
        return fragment.items.size
    }

}
