/*
 * Shows the saved addresses, followed by one extra progress row at index addresses.size while
 * loading. showLoading and hideLoading add and remove that row with insert and remove
 * notifications instead of a full refresh. The loading flag keeps the row from being inserted or
 * removed twice. Binding sets a row's title and formatted address, and a tap passes the address to
 * the fragment's presenter cast to MyAddressesPresenter.
 */
package com.ellenia.direto.adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.MyAddressesFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.MyAddressesPresenter
import com.ellenia.marieMarieBakery.R

/**
 * The user's saved addresses; while they load, a progress row closes the list. A tap chooses the
 * address.
 */
class MyAddressAdapter(private val fragment: MyAddressesFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var addresses: List<Address> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var loading = false

    fun showLoading() {
        if (!loading) {
            loading = true
            // The progress row sits right after the last address, e.g. with 3 addresses it is
            // inserted at index 3.
            notifyItemInserted(addresses.size)
        }
    }

    fun hideLoading() {
        if (loading) {
            loading = false
            // Removed at addresses.size, the same index it was inserted at as long as the list
            // kept its size.
            notifyItemRemoved(addresses.size)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any position past the addresses is the progress row, which only exists while loading.
        return if (position < addresses.size) TYPE_ADDRESS else TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_LOADING) {
            val container = FrameLayout(parent.context)
            container.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            return LoadingViewHolder(container)
        }
        return MyAddressViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_my_address, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MyAddressViewHolder) return
        val address = addresses[position]
        val name = address.userAddress?.name
        // A missing or blank user-given name falls back to the street.
        holder.title.text = if (name.isNullOrBlank()) address.street else name
        holder.description.text = address.formattedAddress
        holder.itemView.setOnClickListener {
            (fragment.presenter as MyAddressesPresenter).selectAddress(address)
        }
    }

    /**
     * One extra row while loading: 3 addresses and loading gives 4.
     */
    override fun getItemCount(): Int = addresses.size + if (loading) 1 else 0

    class MyAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(com.ellenia.direto.R.id.title)
        val description: TextView = itemView.findViewById(com.ellenia.direto.R.id.addressText)
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val TYPE_ADDRESS = 0
        private const val TYPE_LOADING = 1
    }
}
