package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.CardBrandsViewHolder

/**
 * The accepted card brands, two a row.
 */
class CardBrandsAdapter : RecyclerView.Adapter<CardBrandsViewHolder>() {

    /**
     * Assigning cards does not redraw the list. Call refresh() afterwards.
     */
    var cards: List<CardBrands> = emptyList()

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBrandsViewHolder = CardBrandsViewHolder.create(parent)

    override fun onBindViewHolder(holder: CardBrandsViewHolder, position: Int) {
        holder.bind(cards[position])
    }

    override fun getItemCount() = cards.size

    /**
     * A row: two brands, each a name and an icon; the second may be missing.
     */
    class CardBrands {
        /**
         * brand2 and brandIcon2 stay null for a row holding a single brand.
         */
        var brand1: String? = null
        var brandIcon1: String? = null
        var brand2: String? = null
        var brandIcon2: String? = null
    }
}
