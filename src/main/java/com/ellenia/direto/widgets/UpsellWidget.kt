/*
 * Shows a horizontal row of suggested Items inside a frame that holds the inflated widget_upsell
 * layout. The row is hidden when the list is empty. setItems installs a new Adapter carrying the
 * tap callback. The Adapter creates ViewHolders, which show each item's name, description, photo
 * and price and pass the item they last bound to the callback when tapped.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.extensions.loadImage
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.HorizontalSpaceItemDecoration
import com.ellenia.marieMarieBakery.R

class UpsellWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var recyclerView: RecyclerView

    init {
        // With a null root and attachToRoot false, the layout's root params are not applied, so
        // addView below gives the view default FrameLayout params.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_upsell, null, false)

        // Clears any existing children so the frame holds only the inflated layout.
        if (childCount > 0) {
            removeAllViews()
        }

        addView(view)
        recyclerView = findViewById(R.id.upsell_recyclerview)
        (recyclerView.layoutManager as LinearLayoutManager).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        val space = resources.getDimensionPixelSize(R.dimen.default_padding_half)
        // The decoration is added only once, here, so repeated setItems calls do not stack extra
        // spacing.
        recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(space))
    }

    /**
     * Shows the suggested items; a tap on one calls onItemClickListener with it.
     */
    fun setItems(items: List<Item>, onItemClickListener: (Item) -> Unit) {
        // also assigns items before the adapter is attached, so the first count the RecyclerView
        // asks for already reflects the list. Each call replaces the previous adapter and
        // callback.
        recyclerView.adapter = Adapter(onItemClickListener).also { it.items = items }
        // the row shows only when there is something to suggest
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    private class ViewHolder(view: View, onItemClickListener: (Item) -> Unit) : BaseViewHolder(view) {
        /**
         * Set on every bind, so a recycled holder reports the item it currently shows rather than
         * an earlier one.
         */
        private lateinit var item: Item
        private val nameView = view.findViewById<TextView>(R.id.item_name)
        private val descriptionView = view.findViewById<TextView>(R.id.item_description)
        private val photoView = view.findViewById<ImageView>(R.id.item_photo)
        private val priceView = view.findViewById<TextView>(R.id.item_price)

        init {
            itemView.setOnClickListener { onItemClickListener(item) }
        }

        override fun bind(item: Any?) {
            // A non-Item argument throws ClassCastException.
            bindItem(item as Item)
        }

        fun bindItem(item: Item) {
            this.item = item
            nameView.text = item.name
            descriptionView.text = item.description
            photoView.loadImage(item.cover_photo)
            // For example, a CUSTOM item priced "5.00" shows the starting_at_x text built around
            // "5.00"; any other type shows formatted_price unchanged.
            priceView.text = when (item.type) {
                "CUSTOM" -> itemView.resources.getString(R.string.starting_at_x, item.formatted_price)
                else -> item.formatted_price
            }
        }
    }

    class Adapter(private val onItemClickListener: (Item) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<Item> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.upsell_item, parent, false)

            return ViewHolder(view, onItemClickListener)
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates this widget's ViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ViewHolder).bindItem(items[position])
        }

        override fun getItemCount() = items.size
    }
}
